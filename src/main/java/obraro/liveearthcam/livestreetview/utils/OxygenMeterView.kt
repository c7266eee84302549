/*
 * Renders a vertical gauge for a 0 to 100 level: a rounded track, a gradient fill rising from the
 * bottom, a scale on the left with five labelled major ticks and minor ticks between them, and a
 * triangular pointer on the right at the top of the fill. Setting oxygenLevel triggers a redraw,
 * and onDraw works out all geometry again from the current width and height. One Paint is shared
 * by the track, fill, ticks and labels, so its color, shader, stroke and text size are set before
 * each use.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.UnitConversions

class OxygenMeterView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    var oxygenLevel: Int = 0
        set(value) {
            // Values outside 0..100 are ignored and the previous level stays.
            if (value in 0..100) {
                field = value
                invalidate()  // Redraw the view when oxygen level changes
            }
        }

    private var trackHeight: Float = 0f
    private var pointerX: Float = 0f
    private var pointerY: Float = 0f

    private val trackColor = Color.parseColor("#DCECF5")
    private val gradientStartColor = Color.parseColor("#0092E8")
    private val gradientEndColor = Color.parseColor("#007AC1")
    private val tickColor = Color.parseColor("#C2E0F1")
    private val activeLabelColor = Color.parseColor("#00253A")
    private val inactiveLabelColor = Color.parseColor("#95B0C0")
    private val pointerStartColor = Color.parseColor("#FFC44B")
    private val pointerEndColor = Color.parseColor("#F29100")

    private val trackWidth = UnitConversions.dpToPx(20) // Width of the gradient bar
    private val verticalPadding = 10f // Padding for the track's vertical margins
    private val tickValues = listOf(0, 25, 50, 75, 100)
    private val labelTextSize = 30f
    private val trackPaint = Paint().apply { isAntiAlias = true }
    private val tickLength = UnitConversions.dpToPx(7)  // Length of the tick line

    // Define paint object for the custom pointer shape
    private val pointerPaint = Paint().apply {
        isAntiAlias = true
        color = Color.YELLOW
        style = Paint.Style.FILL
        strokeCap = Paint.Cap.ROUND
    }


    private val pointerPath = Path()
    private val measureExtra = 20f
    /**
     * With five tick values this gives nine minor ticks between each pair of major ticks.
     */
    private val tickSubdivisions = tickValues.size * 2 - 1
    private val labelMargin = UnitConversions.dpToPx(22)
    private val tickInset = UnitConversions.dpToPx(8)
    private val minorTickGap = UnitConversions.dpToPx(5)
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val halfWidth = trackWidth / 2f
        val left = centerX - halfWidth
        val right = left + trackWidth
        val top = verticalPadding
        val bottom = height - verticalPadding
        trackHeight = bottom - top

        // Calculate the fill height based on the oxygen level
        val fillHeight = (oxygenLevel / 100f) * trackHeight
        val pointerSize = UnitConversions.dpToPx(5)
        val fillTop = bottom - fillHeight
        pointerY = fillTop
        // The track's right edge is 10 dp right of center, so the pointer tip sits 10 dp beyond
        // it.
        pointerX = centerX + UnitConversions.dpToPx(20)
        // Clamped so the triangle, which reaches pointerSize above and below its tip, stays inside
        // the track's vertical range at levels 0 and 100.
        pointerY = minOf(
            maxOf(pointerY, top + pointerSize.toFloat()),
            bottom - pointerSize.toFloat()
        )

        // Draw the track background
        trackPaint.color = trackColor
        val trackRect = RectF(left, top, right, bottom)
        canvas.drawRoundRect(
            trackRect,
            (trackWidth / 2).toFloat(),
            (trackWidth / 2).toFloat(),
            trackPaint
        )

        // *** Inset Fill ***
        val fillInset = UnitConversions.dpToPx(3)
        if (oxygenLevel >= 0) {
            val fillRect = RectF(
                left + fillInset,
                fillTop + fillInset,
                right - fillInset,
                bottom - fillInset
            )
            // The gradient spans only the filled part, so the whole color range shows at any
            // level.
            val gradient = LinearGradient(
                left, fillTop,
                left, bottom,
                gradientStartColor, gradientEndColor,
                Shader.TileMode.CLAMP
            )
            trackPaint.shader = gradient
            canvas.drawRoundRect(
                fillRect,
                (trackWidth / 2).toFloat(),
                (trackWidth / 2).toFloat(),
                trackPaint
            )
            // Cleared because trackPaint is reused below, and a leftover shader would paint the
            // ticks and labels with the gradient.
            trackPaint.shader = null
        }

        // Set the tick color
        trackPaint.color = tickColor

        // Set the text size for tick labels
        trackPaint.textSize = labelTextSize

        // Calculate text vertical offset to center it
        val textOffset = (trackPaint.descent() + trackPaint.ascent()) / 2

        val fullPadding = trackHeight

        // Calculate tick spacing along the available track height
        val tickSpacing = (fullPadding * 0.95f) / (tickValues.size - 1)

        // Adjust stroke width for ticks
        trackPaint.strokeWidth = UnitConversions.dpToPx(2).toFloat()
        trackPaint.strokeCap = Paint.Cap.ROUND

        tickValues.forEachIndexed { index, value ->
            val tickY = bottom - UnitConversions.dpToPx(4) - index * tickSpacing

            trackPaint.color = tickColor
            val tickStartX = left - tickInset - tickLength
            val tickEndX = left - tickLength
            canvas.drawLine(
                tickStartX, tickY, tickEndX, tickY,
                trackPaint
            )

            if (index < tickValues.size - 1) {
                val nextTickY = bottom - UnitConversions.dpToPx(4) - (index + 1) * tickSpacing
                // Negative, so minor ticks step upward: 66.5 px split into ten parts gives a 6.65
                // px step and nine ticks strictly between the two major ones.
                val gap = (nextTickY - tickY) / (tickSubdivisions + 1)
                var subY = tickY + gap
                repeat(tickSubdivisions) {
                    // Minor ticks are shorter than major ticks but end at the same x.
                    val minorStartX = left - minorTickGap - tickLength
                    val minorEndX = left - tickLength
                    canvas.drawLine(
                        minorStartX, subY, minorEndX, subY, trackPaint
                    )
                    subY += gap
                }
            }

            // The top tick is labelled "Max" instead of 100.
            val correctedValue = if (value == 100) "Max" else value.toString()
            trackPaint.color =
                if (oxygenLevel >= value) activeLabelColor else inactiveLabelColor
            trackPaint.textSize =
                12 * Resources.getSystem().displayMetrics.scaledDensity
            canvas.drawText(
                correctedValue,
                left - labelMargin - trackPaint.measureText(correctedValue),
                tickY - textOffset,
                trackPaint
            )

        }

        // Draw the custom pointer shape
        pointerPath.reset()
        val pointerHeight = pointerSize.toFloat()
        val pointerWidth = UnitConversions.dpToPx(10).toFloat()
        // A triangle with its tip at the pointer position, pointing left toward the track, and a
        // vertical base pointerWidth to the right.
        pointerPath.moveTo(pointerX, pointerY)
        pointerPath.lineTo(
            pointerX + pointerWidth,
            pointerY - pointerHeight
        )
        pointerPath.lineTo(
            pointerX + pointerWidth,
            pointerY + pointerHeight
        )
        pointerPath.close()
        // Create a gradient shader for the pointer
        val pointerShader = LinearGradient(
            pointerX, pointerY - pointerHeight,
            pointerX + pointerWidth, pointerY + pointerHeight,
            intArrayOf(pointerStartColor, pointerEndColor), null,
            Shader.TileMode.CLAMP
        )
        // The shader replaces the paint's yellow color and blends diagonally across the triangle's
        // bounds.
        pointerPaint.shader = pointerShader
        canvas.drawPath(pointerPath, pointerPaint)
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Example: if tickInset is 24 px, the desired height is 20 + 24 + 40 = 84 px.
        val desiredHeight = (2 * verticalPadding + tickInset + 2 * measureExtra).toInt()
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> if (desiredHeight > heightSize) heightSize else desiredHeight
            else -> desiredHeight
        }

        // Width comes from the spec size whatever its mode, and only the height falls back to the
        // desired value.
        setMeasuredDimension(widthSize, finalHeight)
    }
}
