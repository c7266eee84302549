/*
 * Applies a typeface or font feature string to text paint, both when drawing and when measuring.
 * kind selects the mode. Mode 0 sets the typeface and fakes any bold or italic that the new face
 * lacks. Mode 1 sets the typeface as given. Any other kind sets fontFeatureSettings.
 */
package app.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class TypefaceStyleSpan(val value: Any?, val kind: Int) : MetricAffectingSpan() {

    fun applyStyle(paint: TextPaint) {
        // For kind 0, the value must be a non-null Typeface.
        val typeface = value as Typeface
        val typefaceStyle = paint.typeface?.style ?: Typeface.NORMAL
        // This keeps the style bits of the current paint that the new face does not have. Current
        // BOLD_ITALIC (3) with a new BOLD face gives 3 and ~1 = 2, so only italic is faked.
        val style = typefaceStyle and typeface.style.inv()
        if (style and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (style and Typeface.ITALIC != 0) {
            // A negative skew slants the glyphs to imitate italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }

    override fun updateDrawState(tp: TextPaint) {
        when (kind) {
            0 -> applyStyle(tp)
            // For kind 1, a null value resets the typeface.
            1 -> tp.typeface = value as Typeface?
            else -> {
                tp.fontFeatureSettings = value as String?
            }
        }
    }

    override fun updateMeasureState(p: TextPaint) {
        when (kind) {
            0 -> applyStyle(p)
            1 -> p.typeface = value as Typeface?
            else -> {
                p.fontFeatureSettings = value as String?
            }
        }
    }
}
