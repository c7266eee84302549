/*
 * Reapplies padding on every insets dispatch, starting each time from a fixed snapshot of the
 * original padding, so repeated dispatches never stack insets. Mode 0 adds the top status-bar and
 * cutout inset; any other mode adds a bottom inset.
 */
package app.analytics

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class PaddingInsetsListener(
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int,
    private val paddingBottom: Int,
    private val mode: Int,
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        when (mode) {
            0 -> {
                view.setPadding(
                    paddingLeft,
                    paddingTop + insets.topInsetStatusBarsAndDisplayCutout(),
                    paddingRight,
                    paddingBottom,
                )
            }

            else -> {
                // 519: status, navigation and caption bars plus system overlays
                val bottom = insets.getInsets(519).bottom
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + bottom)
            }
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
