/*
 * A FrameLayout drawn as the track, holding one oval child as the thumb. The on or off state shows
 * through the track colour and the thumb's gravity. A tap toggles the switch with animation and
 * notification, while setChecked lets code choose both options.
 */
package com.calnotec.inapp.sdk.ui.components

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/** Pill switch with a sliding thumb, used for the trial toggle of a paywall. */
class CustomSwitchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: CustomSwitchView, isChecked: Boolean)
    }

    /**
     * Screen density, which converts the dp sizes below to pixels.
     */
    private val density = resources.displayMetrics.density
    private val trackOff = Color.parseColor("#9E9E9E")
    private val trackOn = Color.parseColor("#4CAF50")

    val thumbView: View = View(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.WHITE) }
    }

    var isChecked: Boolean = false
        private set

    private var listener: OnCheckedChangeListener? = null
    private var thumbAnimator: ValueAnimator? = null

    init {
        // At density 3 the minimum is 84 by 156 px; the 42 px corner radius is half that height,
        // giving round ends, and the 72 px thumb plus 6 px margins fills the height exactly.
        minimumHeight = (28 * density).toInt()
        minimumWidth = (52 * density).toInt()
        background = GradientDrawable().apply { cornerRadius = 14 * density; setColor(trackOff) }
        val size = (24 * density).toInt()
        addView(thumbView, LayoutParams(size, size, Gravity.CENTER_VERTICAL or Gravity.START).apply {
            val m = (2 * density).toInt()
            setMargins(m, m, m, m)
        })
        isClickable = true
        // A tap always animates and always notifies the listener.
        setOnClickListener { setChecked(!isChecked, true, true) }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /** Moves the thumb to [checked]; [animate] slides it, [notify] tells the listener. */
    fun setChecked(checked: Boolean, animate: Boolean, notify: Boolean) {
        // Setting the current state without animation only reapplies the visuals and never
        // notifies, for example setChecked(true, false, true) on a switch that is already checked.
        // With animate true, the same state falls through and notifies again.
        if (checked == isChecked && !animate) {
            applyState(checked)
            return
        }
        isChecked = checked
        val trackColor = if (checked) trackOn else trackOff
        (background.mutate() as? GradientDrawable)?.setColor(trackColor)
        // Cancelling stops an earlier tint animation from finishing after the new one and leaving
        // the wrong colour.
        thumbAnimator?.cancel()
        if (animate) {
            val from = if (checked) Color.WHITE else trackOn
            // Turning on tints the thumb from white to green, and turning off tints it from green
            // back to white.
            thumbAnimator = ValueAnimator.ofObject(ArgbEvaluator(), from, if (checked) trackOn else Color.WHITE).apply {
                duration = 200L
                addUpdateListener { thumbView.background.mutate().setTint(it.animatedValue as Int) }
                start()
            }
        }
        moveThumb(checked)
        // The listener runs after the visuals are set, so it sees the new state. Passing notify
        // false lets code set the state without triggering the listener's own reaction.
        if (notify) listener?.onCheckedChanged(this, checked)
    }

    private fun applyState(checked: Boolean) {
        (background.mutate() as? GradientDrawable)?.setColor(if (checked) trackOn else trackOff)
        moveThumb(checked)
    }

    private fun moveThumb(checked: Boolean) {
        val lp = thumbView.layoutParams as LayoutParams
        // The thumb changes sides by switching its layout gravity between START and END;
        // reassigning the params requests a new layout.
        lp.gravity = Gravity.CENTER_VERTICAL or (if (checked) Gravity.END else Gravity.START)
        thumbView.layoutParams = lp
    }
}
