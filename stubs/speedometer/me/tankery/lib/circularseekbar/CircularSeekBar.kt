// Stand-in for the circularSeekBar library's CircularSeekBar (me.tankery.lib:circularSeekBar, not
// served here): a ring whose filled arc shows progress out of max.
package me.tankery.lib.circularseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CircularSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var max: Float = 100f
        set(value) { field = value; invalidate() }

    /** The filled part, clamped to 0..max. */
    var progress: Float = 0f
        set(value) { field = value.coerceIn(0f, max); invalidate() }

    private val track = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f; color = Color.LTGRAY }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 12f; color = Color.rgb(21, 101, 192) }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        oval.set(8f, 8f, width - 8f, height - 8f)
        canvas.drawArc(oval, 135f, 270f, false, track)
        canvas.drawArc(oval, 135f, 270f * progress / max, false, fill)
    }
}
