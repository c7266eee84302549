/*
 * Runs on the Timer's background thread, casts the activity by type and posts a refresh to its UI
 * thread: updateDuration for type 0, updateClock otherwise.
 */
package app.callbacks;

import java.util.TimerTask;

import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity;

public final class UiThreadTimerTask extends TimerTask {
    /**
     * Must agree with the activity's real class. A mismatch, such as type 0 with a
     * WorldClockActivity, throws ClassCastException.
     */
    public final int type;
    public final BaseLocationActivity activity;

    public UiThreadTimerTask(BaseLocationActivity baseLocationActivity, int type) {
      this.type = type;
      this.activity = baseLocationActivity;
   }

    @Override
    public final void run() {
      switch (this.type) {
         case 0:
             SpeedMeterActivity activity = (SpeedMeterActivity) this.activity;
             // The view update is handed to runOnUiThread because Timer tasks run off the main
             // thread.
             activity.runOnUiThread(activity::updateDuration);
            break;
         default:
             WorldClockActivity activity2 = (WorldClockActivity) this.activity;
             activity2.runOnUiThread(activity2::updateClock);
            break;
      }
   }
}
