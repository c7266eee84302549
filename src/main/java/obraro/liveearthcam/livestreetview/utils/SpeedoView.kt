/*
 * Draws a single needle from the centre of the view, with its angle mapped from targetValue over a
 * 270-degree sweep. setTargetValue clamps the value and redraws.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** The speedometer's dial: a needle swept over 270 degrees from 0 to [maxValue]. */
class SpeedoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Changing maxValue neither redraws nor clamps the current value again.
     */
    var maxValue = 200f

    /** The value the needle points at, clamped to 0..maxValue. */
    var targetValue = 0f
        private set

    private val needle = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 8f; color = Color.rgb(198, 40, 40) }

    fun setTargetValue(value: Float) {
        targetValue = value.coerceIn(0f, maxValue)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The needle is 80% of the smaller half-dimension long.
        val r = min(cx, cy) * 0.8f
        // Because screen y grows downward, 0 points at 135° (lower left) and maxValue points at
        // 405° = 45° (lower right); e.g. 100 of 200 gives 270°, straight up.
        val angle = Math.toRadians((135f + 270f * targetValue / maxValue).toDouble())
        canvas.drawLine(cx, cy, cx + r * cos(angle).toFloat(), cy + r * sin(angle).toFloat(), needle)
    }
}
