/*
 * Pure color math on packed ARGB ints with no state. Content color builds on luminance, and
 * luminance composites translucent colors over white before measuring them.
 */
package app.ui.palette

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/** Contrast rules the palette uses: alpha washes, relative sRGB luminance and a readable content color. */
internal object ColorContrastHelper {

    /**
     * Alpha is clamped to 0..1, then scaled and rounded; for example, 0.5 → 128 and 1.5 → 255.
     */
    fun withAlpha(color: Int, alpha: Float): Int =
        ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).roundToInt())

    /** A translucent color is judged as drawn over white. */
    fun relativeSrgbLuminance(argb: Int): Double =
        ColorUtils.calculateLuminance(
            if (Color.alpha(argb) < 255) ColorUtils.compositeColors(argb, Color.WHITE) else argb,
        )

    /** [override] wins; else black on a background lighter than [threshold], white otherwise. */
    fun resolveOnBackground(background: Int, threshold: Double, override: Int?): Int =
        override ?: if (relativeSrgbLuminance(background) > threshold) Color.BLACK else Color.WHITE
}
