/*
 * Cancels and drops whatever animator has been assigned once the owner is destroyed, then
 * unregisters itself from that owner's lifecycle.
 */
package app.paywall.ui

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AnimatorLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner,
) : DefaultLifecycleObserver {
    var animator: Animator? = null

    override fun onDestroy(owner: LifecycleOwner) {
        animator?.cancel()
        animator = null
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
