/*
 * Computes card widths in pixels. It uses the scroll view's width, else the fallback view's width
 * minus padding, else the screen width minus that padding.
 */
package app.paywall.ui

import android.view.View
import android.widget.HorizontalScrollView

internal object PlanCardWidthResolver {
    fun resolveHalfViewportCardWidthPx(
        packagesScroll: HorizontalScrollView?,
        widthFallbackView: View,
        spacingPx: Int
    ): Int {
        val viewportWidth = resolvePx(packagesScroll, widthFallbackView)
        // For example, a 1000 px viewport with 24 px spacing gives (1000-24)/2 = 488 px; the
        // result is never below 1.
        return ((viewportWidth - spacingPx) / 2).coerceAtLeast(1)
    }

    fun resolvePx(packagesScroll: HorizontalScrollView?, widthFallbackView: View): Int {
        return packagesScroll?.width?.takeIf { it > 0 }
            ?: widthFallbackView.width.minus(widthFallbackView.paddingLeft + widthFallbackView.paddingRight)
                .takeIf { it > 0 }
            ?: widthFallbackView.resources.displayMetrics.widthPixels.minus(
                widthFallbackView.paddingLeft + widthFallbackView.paddingRight
            ).coerceAtLeast(1)
    }
}
