/*
 * Walks the wrapper chain through base contexts until it finds an Activity.
 */
package app.config3

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The activity behind [context] (unwrapping context wrappers), or null when there is none or it is
 * finishing or destroyed.
 */
fun findUsableActivity(context: Context?): Activity? {
    var current = context
    // A null context, or a chain that ends without an Activity (as for an Application), yields
    // null.
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current.takeUnless { it.isFinishing || it.isDestroyed }
        }
        current = current.baseContext
    }
    return null
}
