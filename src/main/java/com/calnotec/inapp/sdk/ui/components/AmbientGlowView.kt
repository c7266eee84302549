/*
 * The glow's shader is built lazily in onDraw and cached in paint. setGlowColor and onSizeChanged
 * clear it, so the next draw rebuilds it from the current colour and size. animateToColor feeds
 * setGlowColor on every animation frame, so each frame both rebuilds the shader and redraws.
 */
package com.calnotec.inapp.sdk.ui.components

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.paywall.ui.AmbientGlowAnimatorListener

/** Soft radial glow behind a paywall's hero; its colour fades to a new one with [animateToColor]. */
class AmbientGlowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Starts transparent, so nothing shows until a colour is set.
     */
    private var glowColor = Color.TRANSPARENT

    /** The running colour animation; cleared by its listener when it ends. */
    var glowAnimator: ValueAnimator? = null

    fun setGlowColor(color: Int) {
        glowColor = color
        paint.shader = null
        invalidate()
    }

    /** Fades the glow from [fromColor] to [toColor], then runs [onEnd]. */
    fun animateToColor(fromColor: Int, toColor: Int, onEnd: (() -> Unit)? = null) {
        // Cancelling first stops two fades from fighting over the colour; ValueAnimator.cancel
        // also sends its listeners the cancel and end events.
        glowAnimator?.cancel()
        glowAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor).apply {
            duration = 600L
            addUpdateListener { setGlowColor(it.animatedValue as Int) }
            addListener(AmbientGlowAnimatorListener(this@AmbientGlowView, onEnd))
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The gradient's centre and radius depend on size, so a resize forces a rebuild.
        paint.shader = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing is skipped before layout, because a zero size would give a zero radius, which
        // RadialGradient rejects.
        if (width == 0 || height == 0) return
        if (paint.shader == null) {
            // For example, a 1080 by 600 view gets radius 810, centred at (540, 0), so the glow
            // fades from the top middle to transparent 810 px out, and CLAMP keeps it transparent
            // beyond that.
            val radius = maxOf(width, height) * 0.75f
            paint.shader = RadialGradient(
                width / 2f, 0f, radius,
                intArrayOf(glowColor, Color.TRANSPARENT), null, Shader.TileMode.CLAMP,
            )
        }
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }

    override fun onDetachedFromWindow() {
        // Stops a fade that is still running when the view leaves the window, so no update reaches
        // a detached view.
        glowAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
