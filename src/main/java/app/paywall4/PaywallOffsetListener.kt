/*
 * Reacts to app bar scrolling on PaywallFragment3. It fades in the pinned header background and
 * the collapsed title over the last 15% of collapse. The hero video plays only while the bar is
 * less than 85% collapsed.
 */
package app.paywall4

import android.view.View
import androidx.core.graphics.ColorUtils
import app.paywall4.PaywallFragment3
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.roundToInt

class PaywallOffsetListener(val fragment: PaywallFragment3) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(
        layout: AppBarLayout,
        verticalOffset: Int
    ) {
        // Returns when the fragment's binding is null.
        val binding = fragment._binding ?: return

        // A zero scroll range would divide by zero, so the update is skipped.
        val total = layout.totalScrollRange.takeIf { it > 0 } ?: return
        val collapsedness = abs(verticalOffset).toFloat() / total
        val stillExpanded = collapsedness < 0.85f

        // Pure alpha transition from 0.85 to 1.0
        val header = ((collapsedness - 0.85f) / (1f - 0.85f)).coerceIn(0f, 1f)

        // Example: collapsedness 0.925 gives header 0.5 and alpha 128. Anything below 0.85 clamps
        // to 0, so the background is fully transparent.
        val bg = ColorUtils.setAlphaComponent(fragment.headerColor, (255 * header).roundToInt().coerceIn(0, 255))
        binding.pinnedHeader.setBackgroundColor(bg)

        binding.tvCollapsedTitle.alpha = header

        // Play the hero video only while the header is mostly expanded and the video is visible; else pause.
        val externalPlayer = fragment.heroPlayer
        if (externalPlayer != null) {
            val shouldPlay = stillExpanded && binding.heroVideo.visibility == View.VISIBLE
            externalPlayer.playWhenReady = shouldPlay
        }
    }

}
