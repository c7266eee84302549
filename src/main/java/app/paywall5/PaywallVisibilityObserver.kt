/*
 * Forwards the four lifecycle edges of one owner to SessionTracker, each tagged with
 * VisibilitySource.PAYWALL and the surface given at construction, and logs each one first. Because
 * the calls follow the owner's lifecycle, onStart and onStop can repeat within one create–destroy
 * pair, so the tracker may see several foreground and background cycles per session.
 */
package app.paywall5

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import paywall3.PaywallSurface
import paywall3.SessionTracker
import paywall3.VisibilitySource
import timber.log.Timber

/**
 * Lifecycle observer that reports one paywall surface to [SessionTracker]:
 *
 *   - onCreate  → session started
 *   - onStart   → foreground
 *   - onStop    → background
 *   - onDestroy → session ended
 */
class PaywallVisibilityObserver(private val surface: PaywallSurface) : DefaultLifecycleObserver {

    /**
     * If the observer is added after the owner has already started, Lifecycle replays onCreate and
     * onStart, so the session still opens.
     */
    override fun onCreate(owner: LifecycleOwner) {
        Timber.d("PaywallVisibility[%s]: session started", surface)
        SessionTracker.notifySessionStarted(VisibilitySource.PAYWALL, surface)
    }

    override fun onStart(owner: LifecycleOwner) {
        Timber.d("PaywallVisibility[%s]: foreground", surface)
        SessionTracker.notifyForeground(VisibilitySource.PAYWALL, surface)
    }

    override fun onStop(owner: LifecycleOwner) {
        Timber.d("PaywallVisibility[%s]: background", surface)
        SessionTracker.notifyBackground(VisibilitySource.PAYWALL, surface)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Timber.d("PaywallVisibility[%s]: session ended", surface)
        SessionTracker.notifySessionEnded(VisibilitySource.PAYWALL, surface)
    }
}
