/*
 * Sets a view's top padding to topOffset plus the status-bar and display-cutout top inset, keeping
 * its other padding. Both values of which do the same, and the insets are returned unconsumed.
 */
package app.paywall4

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.analytics.topInsetStatusBarsAndDisplayCutout

class PaywallInsetsListener(
    val topOffset: Int,
    val which: Int
    ) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        when (which) {
            0 -> {
                // The top padding is rebuilt from topOffset on each pass, not added to the current
                // value, so repeated inset passes don't stack.
                view.setPadding(
                    view.paddingLeft,
                    topOffset + insets.topInsetStatusBarsAndDisplayCutout(),
                    view.paddingRight,
                    view.paddingBottom
                )
            }
            else -> {
                view.setPadding(
                    view.paddingLeft,
                    topOffset + insets.topInsetStatusBarsAndDisplayCutout(),
                    view.paddingRight,
                    view.paddingBottom
                )
            }
        }
        return insets
    }

}
