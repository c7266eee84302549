/*
 * Draws a half-circle arc: a grey track over the whole half and an orange arc from the left
 * covering progress/maxProgress of it. Setting either property redraws the view.
 */
package obraro.liveearthcam.livestreetview.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** The weather screen's sun arc: a half circle filled from the left by [progress] out of [maxProgress]. */
class ArcSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var maxProgress: Int = 100
        set(value) {
            field = value
            invalidate()
        }
    var progress: Int = 0
        set(value) {
            // Clamped to 0..maxProgress at the time it is set, e.g. 150 with a max of 100 stores
            // 100.
            field = value.coerceIn(0, maxProgress)
            invalidate()
        }

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.LTGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8f; color = Color.rgb(255, 170, 0) }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The radius fits half the width or the full height, less an 8-pixel margin; e.g. 400×150
        // gives min(200, 150) - 8 = 142.
        val r = minOf(width / 2f, height.toFloat()) - 8f
        if (r <= 0f) return
        // The oval is centred on the bottom edge, so only its upper half lies inside the view.
        oval.set(width / 2f - r, height - r, width / 2f + r, height + r)
        // Starting at 180° puts the arc's start at the left; a 180° clockwise sweep runs over the
        // top to the right.
        canvas.drawArc(oval, 180f, 180f, false, track)
        // Skipped when maxProgress is 0, which avoids a division by zero; progress 25 of 100
        // sweeps 45°.
        if (maxProgress > 0) canvas.drawArc(oval, 180f, 180f * progress / maxProgress, false, fill)
    }
}
