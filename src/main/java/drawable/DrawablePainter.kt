/*
 * Lets a Compose Painter draw an Android Drawable. Drawing reads invalidationCount. While the
 * painter is remembered, the drawable's callback is a DrawableCallbackAdapter that increments that
 * counter and refreshes drawableIntrinsicSize, so each drawable invalidation redraws and
 * re-measures. Remembering also shows the drawable and starts it if animatable; forgetting or
 * abandoning stops it, hides it and detaches the callback.
 */
package drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection

import kotlin.math.roundToInt

internal class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {
    val invalidationCount = mutableStateOf(0)

    /**
     * Backs intrinsicSize as state, so layouts reading it update when the callback refreshes it.
     */
    val drawableIntrinsicSize = mutableStateOf(drawable.intrinsicSize)

    override val intrinsicSize: Size get() = drawableIntrinsicSize.value

    private val invalidateCallback by lazy { DrawableCallbackAdapter(this, 0) }

    init {
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        // A drawable without intrinsic dimensions reports -1, and its bounds are then left unset
        // until the first draw.
        if (w >= 0 && h >= 0) drawable.setBounds(0, 0, w, h)
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps 0..1 alpha to 0..255, e.g. 0.5 gives 127.5, rounded to 128.
        drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        drawable.setLayoutDirection(
            when (layoutDirection) {
                // 0 and 1 match View's LTR and RTL layout-direction constants.
                LayoutDirection.Ltr -> 0
                LayoutDirection.Rtl -> 1
            }
        )
        return true
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            // Reading the counter makes this draw observe the drawable's invalidations.
            invalidationCount.value
            // Bounds follow the draw size on every frame, replacing the intrinsic bounds set in
            // init.
            drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
            canvas.save()
            // restore runs in finally so a throwing draw leaves the canvas state balanced.
            try { drawable.draw(canvas.nativeCanvas) } finally { canvas.restore() }
        }
    }

    override fun onRemembered() {
        drawable.callback = invalidateCallback
        drawable.setVisible(true, true)
        if (drawable is Animatable) drawable.start()
    }

    override fun onAbandoned() {
        onForgotten()
    }

    override fun onForgotten() {
        if (drawable is Animatable) drawable.stop()
        drawable.setVisible(false, false)
        drawable.callback = null
    }
}
