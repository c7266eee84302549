/*
 * Replaces a text range with the same text plus a red line across it. It borrows the shared Paint
 * and restores its settings afterwards. getSize reports the plain text width and copies the
 * paint's font metrics, so layout is unchanged.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.style.ReplacementSpan

class StrikeThroughSpan : ReplacementSpan() {
    override fun draw(
        canvas: Canvas, text: CharSequence,
        start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int,
        paint: Paint
    ) {
        // The Paint is shared with the surrounding text, so its colour, style and width are saved
        // here.
        val originalColor = paint.color
        val originalStyle = paint.style
        val originalStrokeWidth = paint.strokeWidth

        // 🔹 Draw normal text
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        // 🔹 Draw strike-through line
        val textWidth = paint.measureText(text, start, end)
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        // The line sits a third of the text size above the baseline. With a text size of 48, it is
        // drawn 16 px above.
        val lineY = y - paint.textSize / 3
        canvas.drawLine(x, lineY, x + textWidth, lineY, paint)

        // 🔹 Restore paint

        paint.color = originalColor
        paint.style = originalStyle
        paint.strokeWidth = originalStrokeWidth
    }

    override fun getSize(
        paint: Paint, text: CharSequence, start: Int,
        end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        // Using the measured text width keeps the span exactly as wide as the unstyled text.
        val width = paint.measureText(text, start, end).toInt()
        // fm may be null when only the width is wanted.
        fm?.let {
            val fontMetrics = paint.fontMetricsInt
            it.top = fontMetrics.top
            it.bottom = fontMetrics.bottom
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
        }
        return width
    }
}
