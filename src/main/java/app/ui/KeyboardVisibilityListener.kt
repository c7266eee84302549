/*
 * Watches a root view's layout to detect whether the soft keyboard is open. It hides the meeting
 * screen's bottom layout while the keyboard is up and shows it again when the keyboard closes.
 * Instances are created through the companion and kept in a map keyed by activity. Each instance
 * removes itself from that map when its view detaches.
 */
package app.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import app.binding.bottomLayout
import app.callbacks.MeetMiddleListener

 class KeyboardVisibilityListener(
    activity: Activity,
    private val rootView: View,
    var callback: MeetListener?
) : ViewTreeObserver.OnGlobalLayoutListener {

    private val density = activity.resources.displayMetrics.density
    private var lastKeyboardOpen: Boolean? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removing before adding keeps a re-attached view from holding this listener
                // twice.
                v.viewTreeObserver.removeOnGlobalLayoutListener(this@KeyboardVisibilityListener)
                v.viewTreeObserver.addOnGlobalLayoutListener(this@KeyboardVisibilityListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalLayoutListener(this@KeyboardVisibilityListener)
                // Dropping the entry lets the detached listener be collected.
                cache.values.remove(this@KeyboardVisibilityListener)
            }
        })
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)

        // The hidden height is the root's height minus the visible frame, converted to dp. For
        // example, (2400 px − 1500 px) / density 3 = 300 dp, which is above 200, so the keyboard
        // counts as open.
        val heightDiff = (rootView.rootView.height - (rect.bottom - rect.top)) / density
        val isKeyboardOpen = heightDiff > 200f

        callback?.let { listener ->
            if (lastKeyboardOpen == null || lastKeyboardOpen != isKeyboardOpen) {
                lastKeyboardOpen = isKeyboardOpen

                // The callback must be a MeetMiddleListener, or this cast throws.
                val meetActivity = (listener as MeetMiddleListener).activity
                if (isKeyboardOpen) {
                    meetActivity.binding.bottomLayout.root.visibility = View.GONE
                } else {
                    meetActivity.binding.bottomLayout.root.visibility = View.VISIBLE
                }
            }
        }
    }
    companion object {
        private val cache: MutableMap<Any, Any> = HashMap()

        /** Starts following the keyboard over [rootView] for [activity]; the listener is kept per activity. */
        @JvmStatic
        fun addKeyboardToggleListener(activity: Activity, rootView: View, callback: MeetListener?) {
            // A second call for the same activity replaces its map entry.
            cache[activity] = KeyboardVisibilityListener(activity, rootView, callback)
        }
    }
}
