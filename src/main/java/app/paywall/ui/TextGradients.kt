/*
 * Extensions that paint a TextView's text with a two-color horizontal gradient sized to the text's
 * measured width, or remove it. Each one sets paint.shader and then invalidates the view to redraw
 * it. An unparsable color string makes Color.parseColor throw.
 */
package app.paywall.ui

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.widget.TextView

fun TextView.clearTextGradient() {
    paint.shader = null
    invalidate()
}

fun TextView.linearGradient(
    startColor: String = "#FFF96262",
    endColor: String = "#FFFF7E2D",
) {
    val paint = paint
    val textWidth = paint.measureText(text.toString())
    // The gradient runs from textWidth back to 0, so startColor sits at the right edge and
    // endColor at the left.
    paint.shader = LinearGradient(
        textWidth, 0f, 0f, 0f,
        intArrayOf(
            Color.parseColor(startColor),
            Color.parseColor(endColor),
        ),
        null,
        Shader.TileMode.CLAMP,
    )
    invalidate()
}

fun TextView.linearGradientHorizontal(
    startColor: String = "#AD46FF",
    endColor: String = "#F6339A",
) {
    val paint = paint
    val textWidth = paint.measureText(text.toString())
    // Left to right, with startColor at x = 0.
    paint.shader = LinearGradient(
        0f,
        0f,
        textWidth,
        0f,
        intArrayOf(
            Color.parseColor(startColor),
            Color.parseColor(endColor),
        ),
        null,
        Shader.TileMode.CLAMP,
    )
    invalidate()
}
