/*
 * Dispatches clicks on SpeedMeterActivity's controls by the type given at construction: going
 * back, opening the speed settings screen, or toggling tracking.
 */
package app.callbacks;

import android.view.View;

import obraro.liveearthcam.livestreetview.ui.activities.SpeedSettingsActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;
import app.ui.ViewUtils;

public final class SpeedMeterClickListener implements View.OnClickListener {
    /**
     * 0 goes back, 1 opens settings, and any other value toggles tracking through the default
     * branch.
     */
    public final int type;
    public final SpeedMeterActivity activity;

    public SpeedMeterClickListener(SpeedMeterActivity speedMeterActivity, int type) {
      this.type = type;
      this.activity = speedMeterActivity;
   }

    @Override
    public final void onClick(View view) {
      switch (this.type) {
         case 0:
            SpeedMeterClickListener.onBackClick(this.activity, view);
            break;
         case 1:
            SpeedMeterClickListener.onSettingsClick(this.activity, view);
            break;
         default:
            SpeedMeterClickListener.onToggleClick(this.activity, view);
            break;
      }
   }

   private static final void onToggleClick(SpeedMeterActivity activity, View view) {
      // The location permission check answers in handlePermissionResult, which starts or stops.
      activity.requestLocationPermissions();
   }

   private static final void onBackClick(SpeedMeterActivity activity, View view) {
      activity.handleBackPress();
   }

   private static final void onSettingsClick(SpeedMeterActivity activity, View view) {
      // Settings open as a separate activity through the shared transition helper, with null as
      // its last argument. The speed meter activity stays on the back stack.
      ViewUtils.startActivityWithTransition(activity, SpeedSettingsActivity.class, null);
   }
}
