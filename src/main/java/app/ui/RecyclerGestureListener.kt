/*
 * Gesture callbacks whose behaviour depends on which constructor built the object: the
 * RecyclerView form sets mode 0 and the single-view form sets mode 1, and target holds the
 * matching object. In mode 0 a long press looks up the row under the touch point and single
 * tap-ups are consumed. In mode 1 double taps are consumed, and every other case falls through to
 * the SimpleOnGestureListener default.
 */
package app.ui

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import android.view.View as TouchTarget

class RecyclerGestureListener : GestureDetector.SimpleOnGestureListener {
    private val target: Any

    private val mode: Int

    constructor(recyclerView: RecyclerView, itemListener: RecyclerView.OnItemTouchListener) {
        this.mode = 0
        this.target = recyclerView
    }

    constructor(touchTarget: TouchTarget) {
        this.mode = 1
        this.target = touchTarget
    }

    override fun onLongPress(e: MotionEvent) {
        when (this.mode) {
            0 -> {
                // The cast holds because mode 0 is set only by the constructor that stores a
                // RecyclerView.
                val recyclerView = this.target as RecyclerView
                val child = recyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val holder = recyclerView.getChildViewHolder(child)
                    holder?.absoluteAdapterPosition
                }
            }
            else -> super.onLongPress(e)
        }
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        return when (this.mode) {
            1 -> {
                e.x
                e.y
                true
            }
            else -> super.onDoubleTap(e)
        }
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when (this.mode) {
            0 -> true
            else -> super.onSingleTapUp(e)
        }
    }
}
