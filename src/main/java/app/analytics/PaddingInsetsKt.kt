package app.analytics

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Adds the status bar / display cutout inset from WindowInsets to the current top padding.
 * Stores a snapshot of padding at call time (call once per root)
 */
fun View.applyStatusBarInsetsToPadding() {
    // Current padding is captured here as the base; calling again after insets were applied would
    // fold the old inset into the base.
    val listener = PaddingInsetsListener(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom,
        FLAG_ADD_TOP,
    )
    ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    // Requests a fresh inset pass so the padding updates even when insets were already dispatched.
    ViewCompat.requestApplyInsets(this)
}

fun WindowInsetsCompat.topInsetStatusBarsAndDisplayCutout(): Int {
    // Combining both types takes the larger top inset, so a cutout taller than the status bar
    // still clears content.
    val m = WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()
    return this.getInsets(m).top
}

/**
 * Adds the bottom system-bar inset from WindowInsets to the current bottom padding.
 * Stores a snapshot of padding at call time (call once per root).
 */
fun View.applyNavigationBarInsetToPadding() {
    val listener = PaddingInsetsListener(
        paddingLeft,
        paddingTop,
        paddingRight,
        paddingBottom,
        FLAG_ADD_BOTTOM,
    )
    ViewCompat.setOnApplyWindowInsetsListener(this, listener)
    ViewCompat.requestApplyInsets(this)
}

private const val FLAG_ADD_TOP = 0
private const val FLAG_ADD_BOTTOM = 1

/** The function form some paywalls call. */
@JvmName("applyStatusBarInsetsToPaddingOf")
fun applyStatusBarInsetsToPadding(view: View) = view.applyStatusBarInsetsToPadding()
