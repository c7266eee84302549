package app.callbacks;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import java.util.Arrays;

import databinding.CompassBinding;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CompassActivity;

/**
 * Captures a target azimuth and direction label so the update can be posted and run later,
 * typically on the UI thread.
 */
public final class CompassRotateRunnable implements Runnable {
   public final CompassActivity activity;
   public final float rotation;
    public final String text;

   public CompassRotateRunnable(CompassActivity activity, float rotation, String text) {
      super();
      this.activity = activity;
      this.rotation = rotation;
      this.text = text;
   }

    @Override
    public final void run() {
      CompassRotateRunnable.run(this.activity, this.rotation, this.text);
   }

    // Rotates the compass from the last azimuth to the new one and updates the labels
    private static void run(CompassActivity activity, float rotation, String text) {
      int zeroState = CompassActivity.ZERO_STATE;
      Object[] formatArgs = new Object[1];
      // Relative type 1 with 0.5 on both axes pivots on the view centre; the animation starts from
      // the previously stored azimuth.
      Animation animation = new RotateAnimation(activity.azimuth, rotation, 1, 0.5F, 1, 0.5F);
      animation.setAnimationListener(new EmptyAnimationListener());
      // The stored azimuth is the dial's rotation (360 minus the heading); the label shows the
      // heading itself, e.g. a rotation of 272.75 gives "87.3°".
      activity.azimuth = rotation;
      animation.setDuration(500L);
      animation.setRepeatCount(0);
      // Fill-after keeps the dial at the final angle once the 500 ms animation ends instead of
      // snapping back.
      animation.setFillAfter(true);
      CompassBinding binding = activity.getBinding();
      TextView degreesText = binding.titleText;
      formatArgs[0] = (360F - activity.azimuth) % 360F;
      degreesText.setText(String.format("%.1f°", Arrays.copyOf(formatArgs, 1)));
      binding.directionText.setText(text);
      binding.compassBackground.startAnimation(animation);
   }
}
