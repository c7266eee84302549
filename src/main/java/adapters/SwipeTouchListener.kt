/*
 * Implements swipe-left-to-reveal on a world-clock row. The press records the finger's screen x in
 * a FloatRef shared with this row's handler. Moving left drags the card by that offset and makes
 * it the adapter's single open card, closing any other. Moving right puts the card back. Once
 * dragged far enough, the card snaps fully open to minus a fifth of the view width. Releasing
 * snaps a partly dragged card back closed. Every event is consumed.
 */
package adapters

import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref
import app.binding.TimezoneRowBinding

class SwipeTouchListener(
    @JvmField val startX: Ref.FloatRef,
    @JvmField val owner: WorldClockAdapter,
    @JvmField val binding: TimezoneRowBinding
) : View.OnTouchListener {

    override fun onTouch(v: View, e: MotionEvent): Boolean {
        // Example: a 500 px wide view gives maxTrans -100, and the snap threshold is 0.2 × -100 =
        // -20.
        val maxTrans = -(v.width * 0.2).toFloat()
        val l = startX
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the card moves under the finger, so
                // view-relative x would drift as it translates.
                l.element = e.rawX
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = e.rawX - l.element
                if (dx < 0) {
                    // Closes whichever card was open before claiming the open slot; this may be
                    // the same view, which is re-translated on the next line.
                    owner.resetSwipe()
                    owner.expandedView = v
                    // Example: dx -30 gives translation -30, which is below -20, so the check
                    // below snaps it to -100.
                    binding.cardView.translationX = dx
                } else if (dx > 0) {
                    // swipe right
                    binding.cardView.translationX = 0f
                }

                // snap fully open once dragged past a fifth of the open distance
                if (binding.cardView.translationX < 0.2f * maxTrans) {
                    binding.cardView.translationX = maxTrans
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                // After the move snap, a card is either fully open at maxTrans or sits between -20
                // and 0; only the latter is closed here.
                if (binding.cardView.translationX != maxTrans && binding.cardView.translationX < 0) {
                    binding.cardView.translationX = 0f
                }
                return true
            }
        }
        // Other actions, such as cancel, are consumed without moving the card.
        return true
    }
}
