/*
 * Handles clicks on the world clock screen: mode 0 runs the activity's back handling, and any
 * other mode opens the screen for adding a time zone.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import adapters.WorldClockAdapter;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity;

public final class WorldClockClickListener implements View.OnClickListener {
    public final int mode;
    public final WorldClockActivity activity;

    public WorldClockClickListener(WorldClockActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = mode;
        WorldClockActivity activity = this.activity;
        switch (i) {
            case 0:
                int defaultIndex = WorldClockActivity.DEFAULT_INDEX;
                activity.handleBackPress();
                return;
            default:
                // Any open swipe on the adapter is reset first; when no adapter exists yet, this
                // step is skipped.
                WorldClockAdapter timezoneAdapter = activity.getAdapter();
                if (timezoneAdapter != null) {
                    timezoneAdapter.resetSwipe();
                }
                // Launched through the activity's result launcher, so the activity gets the result
                // back when AddTimezoneActivity finishes.
                activity.getActivityResultLauncher().launch(new Intent(activity, AddTimezoneActivity.class));
                return;
        }
    }
}
