package app.ui.palette

import android.graphics.Color
import kotlin.math.pow

/** Picks readable content colours for a background, from its relative sRGB luminance. */
object ColorContrastHelper {

    /**
     * [override] wins when set; otherwise black over a background lighter than [threshold], else
     * white. A translucent background is judged as laid over white (the light surface beneath).
     */
    fun resolveOnBackground(background: Int, threshold: Double, override: Int?): Int {
        if (override != null) return override
        return if (relativeSrgbLuminance(overWhite(background)) > threshold) Color.BLACK else Color.WHITE
    }

    fun withAlpha(color: Int, alpha: Float): Int =
        Color.argb((alpha.coerceIn(0f, 1f) * 255 + 0.5f).toInt(), Color.red(color), Color.green(color), Color.blue(color))

    fun relativeSrgbLuminance(argb: Int): Double =
        0.2126 * linear(Color.red(argb)) + 0.7152 * linear(Color.green(argb)) + 0.0722 * linear(Color.blue(argb))

    private fun linear(channel: Int): Double {
        val c = channel / 255.0
        return if (c <= 0.03928) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
    }

    private fun overWhite(color: Int): Int {
        val a = Color.alpha(color) / 255.0
        fun mix(c: Int) = (c * a + 255 * (1 - a) + 0.5).toInt()
        return Color.rgb(mix(Color.red(color)), mix(Color.green(color)), mix(Color.blue(color)))
    }
}
