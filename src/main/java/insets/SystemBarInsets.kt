package insets

import android.app.Activity
import android.view.View

/** Keeps this screen root clear of the system bars (edge-to-edge screens). */
fun View.applySystemBarInsets(activity: Activity) = ScopeResolver.applyWindowInsets(this, activity)
