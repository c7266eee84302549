/*
 * Reacts to child views being added to or removed from a view group, with the behaviour chosen by
 * mode. Mode 0 posts a task for each new child of the main activity, and does nothing on removal.
 * Mode 1 passes both events on to a coordinator layout's own listener. Mode 2, set by the
 * splash-screen constructor, waits for a SplashScreenView child. When that child appears, it
 * removes itself from the activity's decor view, so later children are ignored.
 */
package app.listeners

import android.app.Activity
import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import c5.PlaceAdapterClick
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

class HierarchyChangeForwarder : ViewGroup.OnHierarchyChangeListener {
    val mode: Int
    val target: KeyEvent.Callback

    constructor(target: KeyEvent.Callback, mode: Int) {
        this.mode = mode
        this.target = target
    }

    /**
     * The splash screen argument is not stored; only the activity is kept as target.
     */
    constructor(splashScreen: z4.b_2, activity: Activity) {
        mode = 2
        target = activity
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        when (mode) {
            0 -> {
                if (child != null) {
                    // post delays the task to a later turn of the UI thread, after the child has
                    // been added.
                    child.post(PlaceAdapterClick(target as MainActivity, child))
                }
            }
            1 -> {
                (target as CoordinatorLayout).mOnHierarchyChangeListener?.onChildViewAdded(parent, child)
            }
            else -> {
                // Only a SplashScreenView child sets off the work, which ends by clearing the
                // decor view's hierarchy listener.
                if (child is SplashScreenView) {
                    val insets = WindowInsets.Builder().build()
                    val rect = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    if (insets === child.rootView.computeSystemWindowInsets(insets, rect)) {
                        rect.isEmpty
                    }
                    ((target as Activity).window.decorView as ViewGroup).setOnHierarchyChangeListener(null)
                }
            }
        }
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        when (mode) {
            0 -> {}
            1 -> {
                (target as CoordinatorLayout).let { coordinator ->
                    coordinator.onChildViewsChanged(2)
                    coordinator.mOnHierarchyChangeListener?.onChildViewRemoved(parent, child)
                }
            }
            else -> {}
        }
    }
}
