package app.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import com.bumptech.glide.UnitConversions

internal class PulseMarkerDrawer(
    private val dotRatio: Float,
    private val ringRatio: Float,
    private val haloRatio: Float
) {

    fun drawMarker(canvas: Canvas, center: PointF, baseRadius: Float, fillPaint: Paint) {
        val halo = Paint().apply {
            style = Paint.Style.STROKE
            // Widths are given in dp through UnitConversions.dpToPx; the halo is drawn first so
            // that the ring and the dot paint over it.
            strokeWidth = UnitConversions.dpToPx(15).toFloat()
            // ARGB with an alpha of 0x3D gives a faint white halo.
            color = Color.parseColor("#3DFFFFFF")
        }
        canvas.drawCircle(center.x, center.y, baseRadius * haloRatio, halo)

        val ring = Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = UnitConversions.dpToPx(8).toFloat()
            // Parsed as ARGB, so an alpha of 0xCC gives a translucent black ring.
            color = Color.parseColor("#CC000000")
        }
        canvas.drawCircle(center.x, center.y, baseRadius * ringRatio, ring)

        // The dot is drawn last, on top, using the caller's paint.
        canvas.drawCircle(center.x, center.y, baseRadius * dotRatio, fillPaint)
    }
}
