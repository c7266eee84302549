/*
 * Hides every system bar on a dialog window and its host activity window, then puts the activity's
 * bars back later. hide reads the activity's current bar visibility and behavior into a
 * SystemBarsState before changing anything, and returns it. The caller must keep that value and
 * pass it to restore, which shows only the bars that were visible and reapplies the saved
 * behavior.
 */
package app.analytics

import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import timber.log.Timber

object ImmersiveSystemBars {

    private const val TAG = "ImmersiveSystemBars"


    fun hide(activityWindow: Window, dialogWindow: Window) : SystemBarsState {
        val insetsCompat = ViewCompat.getRootWindowInsets(activityWindow.decorView)
        val controller = WindowInsetsControllerCompat(activityWindow, activityWindow.decorView)
        // When no root insets are available the call yields null, and != false then counts the bar
        // as visible.
        val statusVisible = insetsCompat?.isVisible(WindowInsetsCompat.Type.statusBars()) != false
        val navVisible = insetsCompat?.isVisible(WindowInsetsCompat.Type.navigationBars()) != false
        val behavior = controller.systemBarsBehavior

        val state = SystemBarsState(
            statusBarVisible = statusVisible,
            navBarVisible = navVisible,
            systemBarsBehavior = behavior,
        )

        // Timber.tag applies only to the next log call, so it is repeated before each one.
        Timber.tag(TAG)
        Timber.d(
            "hide: saving state statusBarVisible=%b navBarVisible=%b behavior=%d",
            state.statusBarVisible, state.navBarVisible, state.systemBarsBehavior
        )

        // 519: mask of all system bar types
        val dialogController = WindowInsetsControllerCompat(dialogWindow, dialogWindow.decorView)
        dialogController.hide(519)
        // Swipe behavior lets the user reveal the bars briefly without undoing the hide.
        dialogController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        val activityController = WindowInsetsControllerCompat(activityWindow, activityWindow.decorView)
        activityController.hide(519)
        activityController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        Timber.tag(TAG)
        Timber.d("hide: system bars hidden on both dialog and activity windows")
        return state
    }

    fun restore(
        activityWindow: Window,
        savedState: SystemBarsState,
    ) {
        Timber.tag(TAG)
        Timber.d(
            "restore: statusBarVisible=%b navBarVisible=%b behavior=%d",
            savedState.statusBarVisible,
            savedState.navBarVisible,
            savedState.systemBarsBehavior,
        )
        val activityController = WindowInsetsControllerCompat(activityWindow, activityWindow.decorView)
        // Bars that were hidden before hide ran stay hidden, because nothing here hides a bar.
        if (savedState.statusBarVisible) {
            activityController.show(WindowInsetsCompat.Type.statusBars())
            Timber.tag(TAG)
            Timber.d("restore: status bar shown")
        }
        if (savedState.navBarVisible) {
            activityController.show(WindowInsetsCompat.Type.navigationBars())
            Timber.tag(TAG)
            Timber.d("restore: navigation bar shown")
        }
        // The behavior is reset even when neither bar was shown.
        activityController.systemBarsBehavior = savedState.systemBarsBehavior
        Timber.tag(TAG)
        Timber.d("restore: system bars restored")

    }
}
