/*
 * Wraps a view; bind is static for Java callers and only wraps the given view.
 */
package ua

import android.view.View

/** The "no result found" block shown above a list when it is empty. */
class HeaderHolder(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View): HeaderHolder = HeaderHolder(view)
    }
}
