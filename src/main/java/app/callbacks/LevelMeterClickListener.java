/*
 * A click handler for LevelMeterActivity whose behavior is fixed by mode: 0 routes the click to
 * the activity's back handling, and any other value opens the LevelMeterInfo screen through
 * ViewUtils with no extra data.
 */
package app.callbacks;

import android.view.View;

import app.ui.ViewUtils;
import obraro.liveearthcam.livestreetview.ui.activities.LevelMeterInfo;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LevelMeterActivity;

public final class LevelMeterClickListener implements View.OnClickListener {
    public final int mode;
    public final LevelMeterActivity activity;

    public LevelMeterClickListener(LevelMeterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.handleBackPress();
                break;
            default:
                ViewUtils.startActivityWithTransition(activity, LevelMeterInfo.class, null);
        }
    }
}
