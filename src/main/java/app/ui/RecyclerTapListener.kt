package app.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.q1_2

internal class RecyclerTapListener(context: Context, view: RecyclerView, private val listener: OnItemTapListener) : q1_2 {

    private val gestureDetector = GestureDetector(context, RecyclerGestureListener(view, this))

    override fun b(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // A tap is reported only when a child sits under the touch and the gesture detector
        // accepts the event, so touches on empty space never reach the listener.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The position falls back to -1 when no holder is found, so listeners must handle -1.
            val position = RecyclerView.O(child)?.absoluteAdapterPosition ?: -1
            listener.onItemTap(position)
        }
        // Returning false never intercepts, so the child views still get their own touch events.
        return false
    }

    override fun a(rv: RecyclerView, e: MotionEvent) {}
}
