/*
 * Unregisters the given AnimatorLifecycleObserver from the owner's lifecycle as soon as the
 * animation ends or is cancelled, so it no longer waits for destroy.
 */
package app.paywall.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.LifecycleOwner

internal class ObserverRemovalAnimatorListener(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: AnimatorLifecycleObserver,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }

    override fun onAnimationCancel(animation: Animator) {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
