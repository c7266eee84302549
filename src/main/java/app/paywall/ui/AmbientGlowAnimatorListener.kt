/*
 * When an animator finishes, this clears the glow view's glowAnimator reference first and only
 * then runs the optional end callback.
 */
package app.paywall.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView

class AmbientGlowAnimatorListener(
    private val glowView: AmbientGlowView,
    private val onEnd: (() -> Unit)?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        glowView.glowAnimator = null
        onEnd?.invoke()
    }
}
