/*
 * Turns a view into a draggable floating button that still reacts to taps. A move is a drag only
 * once the finger passes the system touch slop; during a drag the view follows the finger, held
 * inside its parent. On release it glides to the nearest side edge, or just back inside the
 * bounds, and then reports where it came to rest. Touch state is kept across events, so each
 * gesture must begin with ACTION_DOWN, which records the baseline that later events measure from.
 */
package app.analytics

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class DraggableTouchListener(
    private val onClick: () -> Unit,
    /** Notified with the view's resting position after a drag ends. */
    private val onRelease: ((x: Float, y: Float) -> Unit)? = null,
    private val snapToNearest: Boolean = true,
) : View.OnTouchListener {

    /**
     * -1 means the slop has not been read yet; it is loaded on the first touch because it needs
     * the view's Context.
     */
    private var touchSlop = -1

    /**
     * Raw screen coordinates are used because event.x is relative to the view, which moves while
     * it is dragged.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    override fun onTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(view.context).scaledTouchSlop
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = event.rawX
                downRawY = event.rawY
                startX = view.x
                startY = view.y
                dragging = false
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downRawX
                val dy = event.rawY - downRawY

                // With a slop of 8 px, a 5 px move is still a tap and a 9 px move starts a drag;
                // once set, dragging stays true until the next ACTION_DOWN.
                if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) {
                    dragging = true
                }

                if (dragging) {
                    val parent = view.parent as? View ?: return true
                    // coerceAtLeast(0f) keeps coerceIn valid when the view is larger than its
                    // parent, since coerceIn throws if max is below min.
                    val maxX = (parent.width - view.width).toFloat().coerceAtLeast(0f)
                    val maxY = (parent.height - view.height).toFloat().coerceAtLeast(0f)

                    view.x = (startX + dx).coerceIn(0f, maxX)
                    view.y = (startY + dy).coerceIn(0f, maxY)
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (!dragging) {
                    view.performClick()
                    onClick()
                } else {
                    animateToBounds(view)
                }
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture with no drag does nothing, so no click fires.
                if (dragging) animateToBounds(view)
                return true
            }
        }
        // Other actions, such as extra pointers, are reported as unhandled.
        return false
    }

    private fun animateToBounds(view: View) {
        val parent = view.parent as? View
        if (parent == null) {
            onRelease?.invoke(view.x, view.y)
            return
        }

        val maxX = (parent.width - view.width).toFloat().coerceAtLeast(0f)
        val maxY = (parent.height - view.height).toFloat().coerceAtLeast(0f)

        val clampedY = view.y.coerceIn(0f, maxY)

        // With a 1000 px parent and a 200 px view, x=350 gives a center of 450, below 500, so the
        // target is 0; x=450 gives 550, so the target is maxX=800.
        val targetX = if (snapToNearest) {
            val centerX = view.x + view.width / 2f
            if (centerX < parent.width / 2f) 0f else maxX
        } else {
            view.x.coerceIn(0f, maxX)
        }

        view.animate()
            .x(targetX)
            .y(clampedY)
            .setDuration(180)
            .withEndAction {
                // Reports the target position once the 180 ms animation ends.
                onRelease?.invoke(targetX, clampedY)
            }
            .start()
    }
}
