/*
 * A full-screen overlay that paints a solid background and cuts the current target's shape out of
 * it, with its animations started by TourGuide. startSpotLight3 and finishSpotLight2 fade the
 * whole view's alpha in and out. turnUp2 and turnDown2 animate a value from 0 to 1 or from 1 to 0,
 * and onDraw passes that value to the target's shape. The animator field is shared with onDraw and
 * with the click listener, which reads it to decide whether a tap counts. Every method logs and
 * swallows its exceptions instead of throwing.
 */
package app.spotlight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import app.ui.content.TimezoneLoadCoroutine;
import target.SpotlightTarget;

public final class SpotlightView extends FrameLayout {
    /**
     * Set by turnUp2 and kept after turnDown2, so onDraw keeps drawing the last target, at value
     * 0, until the next one replaces it.
     */
    public SpotlightTarget currentTarget;
    /**
     * Latest target animator, replaced on each turnUp2 or turnDown2 and null until the first of
     * them.
     */
    public ValueAnimator animator;
    public final Paint backgroundPaint = new Paint();
    /**
     * Erases pixels where the target shape is drawn, punching a hole in the background.
     */
    public final Paint clearPaint = new Paint();
    /**
     * A color resource id, resolved through the context on every draw.
     */
    public final int backgroundColor;

    public SpotlightView(Context context, int i10, TimezoneLoadCoroutine timezoneLoadCoroutine) {
        super(context, null);
        this.backgroundColor = i10;
        try {
            bringToFront();
            // FrameLayout skips onDraw by default, so this enables drawing the overlay itself.
            setWillNotDraw(false);
            // Layer type 2 is a hardware layer; it gives CLEAR an offscreen buffer so that it
            // erases to transparent inside this view.
            setLayerType(2, null);
            this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // -1 is MATCH_PARENT on both axes, so the overlay covers its whole parent.
            setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // Taps go through SpotlightClickListener, which can ask the tour to advance.
            setOnClickListener(new SpotlightClickListener(this, timezoneLoadCoroutine));
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library SpotLightView()=" + e10.getMessage());
        }
    }

    public final void finishSpotLight2(long j10, DecelerateInterpolator decelerateInterpolator, SpotlightAnimatorListener spotlightAnimatorListener) {
        try {
            // Fades the view from opaque to transparent over j10 milliseconds; the listener's end
            // callback carries the tour forward.
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
            ofFloat.setDuration(j10);
            ofFloat.setInterpolator(decelerateInterpolator);
            ofFloat.addListener(spotlightAnimatorListener);
            ofFloat.start();
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library finishSpotLight()=" + e10.getMessage());
        }
    }

    public final void startSpotLight3(long j10, DecelerateInterpolator decelerateInterpolator, SpotlightAnimatorListener spotlightAnimatorListener) {
        try {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
            ofFloat.setDuration(j10);
            ofFloat.setInterpolator(decelerateInterpolator);
            ofFloat.addListener(spotlightAnimatorListener);
            ofFloat.start();
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library startSpotLight()=" + e10.getMessage());
        }
    }

    public final void turnDown2(SpotlightAnimatorListener spotlightAnimatorListener) {
        try {
            // Without a current target there is nothing to shrink, and the listener never fires,
            // so the tour does not advance.
            if (this.currentTarget == null) {
                return;
            }
            ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
            this.animator = ofFloat;
            ofFloat.addUpdateListener(new SpotlightUpdateListener(this, 1));
            this.animator.addListener(spotlightAnimatorListener);
            // Uses the target's own interpolator and duration, not the tour's fade settings.
            this.animator.setInterpolator(this.currentTarget.interpolator);
            this.animator.setDuration(this.currentTarget.duration);
            this.animator.start();
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library turnDown()=" + e10.getMessage());
        }
    }

    public final void turnUp2(SpotlightTarget spotlightTarget, SpotlightAnimatorListener spotlightAnimatorListener) {
        try {
            // Stored before the animation starts so onDraw draws this target from the first frame.
            this.currentTarget = spotlightTarget;
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.animator = ofFloat;
            ofFloat.addUpdateListener(new SpotlightUpdateListener(this, 0));
            this.animator.setInterpolator(spotlightTarget.interpolator);
            this.animator.setDuration(spotlightTarget.duration);
            this.animator.addListener(spotlightAnimatorListener);
            this.animator.start();
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library turnUp()=" + e10.getMessage());
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Paint paint = this.backgroundPaint;
        super.onDraw(canvas);
        try {
            // The background is repainted in full each frame, then the shape is cleared at the
            // animator's current value, for example 0.5 halfway through turnUp2.
            paint.setColor(getContext().getColor(this.backgroundColor));
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
            ValueAnimator valueAnimator = this.animator;
            if (valueAnimator != null && this.currentTarget != null) {
                this.currentTarget.shape.draw(canvas, this.currentTarget.point, ((Float) valueAnimator.getAnimatedValue()).floatValue(), this.clearPaint);
            }
        } catch (Exception e10) {
            Log.e("Exception", "In SpotlightView Library onDraw()=" + e10.getMessage());
        }
    }
}
