/*
 * Runs a one-time action when the app bar scrolls past a pixel threshold: it first unregisters the
 * listener held in collapseListenerRef, then invokes persistHeaderVisibility.
 */
package app.paywall7

import androidx.compose.runtime.w2_2
import com.google.android.material.appbar.AppBarLayout
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class CollapseThresholdListener(
    private val fragment: PaywallFragment3,
    private val thresholdPx: Int,
    private val collapseListenerRef: Ref.ObjectRef<AppBarLayout.OnOffsetChangedListener>,
    private val persistHeaderVisibility: w2_2,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (fragment._binding == null || !fragment.isAdded) return
        // verticalOffset is zero when the bar is expanded and negative as it collapses, so abs
        // gives the distance scrolled; for example, -120 with a threshold of 100 triggers the
        // action.
        if (abs(verticalOffset) >= thresholdPx) {
            appBarLayout.removeOnOffsetChangedListener(collapseListenerRef.element)
            persistHeaderVisibility.invoke()
        }
    }
}
