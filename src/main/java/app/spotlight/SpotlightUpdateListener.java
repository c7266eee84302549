/*
 * Redraws the spotlight view on each animation frame, so onDraw hands the new animated value to
 * the target shape.
 */
package app.spotlight;

import android.animation.ValueAnimator;

public final class SpotlightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final SpotlightView spotlightView;

    public SpotlightUpdateListener(SpotlightView spotlightView, int i10) {
        this.mode = i10;
        this.spotlightView = spotlightView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both modes, 0 from turnUp2 and 1 from turnDown2, run the same invalidate.
        switch (this.mode) {
            case 0:
                this.spotlightView.invalidate();
                return;
            default:
                this.spotlightView.invalidate();
                return;
        }
    }
}
