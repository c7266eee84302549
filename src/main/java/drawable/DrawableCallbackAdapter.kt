/*
 * Forwards a drawable's invalidation and scheduling calls to one of two targets, picked by kind.
 * With kind 0 the target is a DrawablePainter: an invalidation bumps its counter and refreshes its
 * size, and scheduling goes through the main-thread handler. Any other kind forwards each call to
 * the DiscountPopupDialog target's matching self method. The target is cast on every call, so a
 * mismatched kind and target throws ClassCastException.
 */
package drawable

import android.graphics.drawable.Drawable

import v8.DiscountPopupDialog

internal class DrawableCallbackAdapter(
    private val target: Any,
    private val kind: Int) : Drawable.Callback {

    override fun invalidateDrawable(d: Drawable) {
        when (kind) {
            0 -> {
                val painter = target as DrawablePainter
                painter.invalidationCount.value++
                painter.drawableIntrinsicSize.value = painter.drawable.intrinsicSize
            }
            else -> (target as DiscountPopupDialog).invalidateSelf()
        }
    }

    override fun scheduleDrawable(d: Drawable, what: Runnable, delay: Long) {
        when (kind) {
            // The value is passed on as an absolute uptime in milliseconds, as postAtTime expects.
            0 -> mainHandler.value.postAtTime(what, delay)
            else -> (target as DiscountPopupDialog).scheduleSelf(what, delay)
        }
    }

    override fun unscheduleDrawable(d: Drawable, what: Runnable) {
        when (kind) {
            0 -> mainHandler.value.removeCallbacks(what)
            else -> (target as DiscountPopupDialog).unscheduleSelf(what)
        }
    }
}
