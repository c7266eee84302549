/*
 * Holds one SpeedMeterActivity's tracking values: start time, maximum and current speed, distance,
 * a job, and a counter. Construction marks it initialized.
 */
package app.callbacks;

import kotlinx.coroutines.Job;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity;

public final class SpeedMeterState {
   public final SpeedMeterActivity activity;

   public long startTime;

   public double maxSpeed;

   public double speed;

   public double distance;

    public Job location;
    public int count;

    public boolean initialized;

   public SpeedMeterState(SpeedMeterActivity activity) {
      super();
      this.activity = activity;
        this.initialized = true;
   }
}
