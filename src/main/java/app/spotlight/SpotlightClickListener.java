/*
 * Handles taps on the spotlight overlay: once the current target has finished growing, a tap asks
 * the tour to shrink that target and move on.
 */
package app.spotlight;

import android.animation.ValueAnimator;
import android.view.View;

import app.ui.content.TimezoneLoadCoroutine;

public final class SpotlightClickListener implements View.OnClickListener {
    public final SpotlightView spotlightView;
    public final TimezoneLoadCoroutine callback;

    public SpotlightClickListener(SpotlightView spotlightView, TimezoneLoadCoroutine timezoneLoadCoroutine) {
        this.spotlightView = spotlightView;
        this.callback = timezoneLoadCoroutine;
    }

    @Override
    public final void onClick(View view) {
        SpotlightView spotlightView = this.spotlightView;
        ValueAnimator valueAnimator = spotlightView.animator;
        // Taps are ignored while a target animates or after it has shrunk to 0, so one tap cannot
        // start a second shrink.
        if (valueAnimator != null && !valueAnimator.isRunning() && ((Float) spotlightView.animator.getAnimatedValue()).floatValue() > 0.0f) {
            // The callback's receiver must be the TourGuide, and its finishOnClick flag can turn
            // tap-to-advance off.
            TourGuide tourGuide = (TourGuide) this.callback.receiver;
            if (tourGuide.finishOnClick) {
                tourGuide.finishTarget2();
            }
        }
    }
}
