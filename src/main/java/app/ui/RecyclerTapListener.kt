/*
 * Turns taps on a RecyclerView into item positions for a listener. A gesture detector decides what
 * counts as a tap, and the position of the child under the touch is reported.
 */
package app.ui

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import ui.OnItemSelectedListener as OnItemTapListener

internal class RecyclerTapListener(activity: Context, view: RecyclerView, private val doOnEachRecyclerClick: OnItemTapListener) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(activity, RecyclerGestureListener(view, this))

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        // Both conditions must hold: a child must be under the touch, and the detector must report
        // the event as handled.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // This can be -1 when the holder has no adapter position.
            val position = rv.getChildViewHolder(child)?.absoluteAdapterPosition ?: -1
            doOnEachRecyclerClick.onItemSelected(position)
        }
        // Returning false never takes over the touch stream, so scrolling still works.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
