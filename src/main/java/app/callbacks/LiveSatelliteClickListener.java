/*
 * Routes clicks from LiveSatelliteViewActivity's controls to one of three actions, chosen by the
 * type given at construction. Each action works only through the activity's own fields and
 * methods.
 */
package app.callbacks;

import android.view.View;

import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveSatelliteViewActivity;

public final class LiveSatelliteClickListener implements View.OnClickListener {
    /**
     * 0 resets the zoom, 1 loads the map, and any other value goes back.
     */
    public final int type;
    public final LiveSatelliteViewActivity activity;

    public LiveSatelliteClickListener(LiveSatelliteViewActivity liveSatelliteViewActivity, int type) {
      this.type = type;
      this.activity = liveSatelliteViewActivity;
   }

    @Override
    public final void onClick(View view) {
      switch (this.type) {
         case 0:
            LiveSatelliteClickListener.onZoomClick(this.activity, view);
            break;
         case 1:
            LiveSatelliteClickListener.onMapClick(this.activity, view);
            break;
         default:
            LiveSatelliteClickListener.onBackClick(this.activity, view);
            break;
      }
   }

   private static final void onZoomClick(LiveSatelliteViewActivity activity, View view) {
      int defaultValue = LiveSatelliteViewActivity.DEFAULT_VALUE;
      // The zoom field is assigned before applyZoom is called, so the fixed level 15 is already in
      // place when it runs.
      activity.zoom = 15.0F;
      activity.applyZoom();
   }

   private static final void onMapClick(LiveSatelliteViewActivity activity, View view) {
      int defaultValue = LiveSatelliteViewActivity.DEFAULT_VALUE;
      // A new LiveSatelliteMapCallback of type 0 is built on every click and handed to loadMap.
      activity.loadMap(new LiveSatelliteMapCallback(activity, 0));
   }

   private static final void onBackClick(LiveSatelliteViewActivity activity, View view) {
      int defaultValue = LiveSatelliteViewActivity.DEFAULT_VALUE;
      // The shared default branch makes this the action for every type other than 0 and 1.
      activity.handleBackPress();
   }
}
