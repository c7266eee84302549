/*
 * Keeps two per-source reference counts, for sessions and for foreground presentations, plus each
 * source's latest surface, all under one lock. After every change it folds them into a
 * PremiumScreenState. Session calls only update the flow. Foreground and background calls also
 * build a Shown or Hidden event and hand it to the listener after the lock is released. Ending or
 * backgrounding a source whose count is already zero returns early, with nothing published or
 * dispatched.
 */
package paywall3

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Process-global aggregator that tracks paywall-like surface sessions.
 *
 * Sessions and foreground visibility are reference-counted per source, so repeated starts while a
 * session is already active do not toggle [PremiumScreenState.isShowing]. Subsystems publish
 * lifecycle transitions through the `notify*` functions; observers watch [state].
 */
internal object SessionTracker {

    /**
     * Guards all three maps and the publish step, so counts and the published state change
     * together.
     */
    private val lock = Any()
    /**
     * Bound to the main looper, and used to post listener callbacks from other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Reference counts keyed by source. A source is "session-active" while its count is > 0.
    private val sessionCounts = mutableMapOf<VisibilitySource, Int>()
    /**
     * Nonzero keys become PremiumScreenState.visible, and no active session is required for a
     * source to appear there.
     */
    private val foregroundCounts = mutableMapOf<VisibilitySource, Int>()
    /**
     * The latest start or foreground call wins, so a nested start overwrites the surface of an
     * outer one.
     */
    private val topSurfaces = mutableMapOf<VisibilitySource, PaywallSurface?>()

    /**
     * Must stay declared after the maps, because computeState reads them while the object
     * initializes.
     */
    private val mutableState = MutableStateFlow(computeState())

    /** The live aggregate. */
    val state: StateFlow<PremiumScreenState> = mutableState.asStateFlow()

    /**
     * Volatile so that dispatch on any thread sees the latest listener without taking the lock.
     */
    @Volatile
    private var listener: ((SurfaceVisibility) -> Unit)? = null

    fun setListener(listener: ((SurfaceVisibility) -> Unit)?) {
        this.listener = listener
    }

    internal fun isSessionActive(kind: VisibilitySource): Boolean =
        synchronized(lock) { (sessionCounts[kind] ?: 0) > 0 }

    /**
     * Marks that [kind] has begun a presentation session, with [surface] as its top surface.
     * Raises [PremiumScreenState.isShowing].
     */
    fun notifySessionStarted(kind: VisibilitySource, surface: PaywallSurface?) {
        synchronized(lock) {
            // For example, two starts for PAYWALL give a count of 2, and one end leaves 1, so
            // isShowing stays true.
            sessionCounts[kind] = (sessionCounts[kind] ?: 0) + 1
            topSurfaces[kind] = surface
            publishState()
        }
    }

    /** Marks that [kind]'s presentation session has ended. Lowers [PremiumScreenState.isShowing] when last. */
    fun notifySessionEnded(kind: VisibilitySource, surface: PaywallSurface?) {
        synchronized(lock) {
            // The return leaves the whole function from inside synchronized, which skips
            // publishState when no session is open.
            val count = (sessionCounts[kind] ?: 0).let { if (it > 0) it - 1 else return }
            if (count <= 0) {
                sessionCounts.remove(kind)
                // A surface is dropped only when the source has neither a session nor a foreground
                // count.
                if ((foregroundCounts[kind] ?: 0) <= 0) {
                    topSurfaces.remove(kind)
                }
            } else {
                sessionCounts[kind] = count
            }
            publishState()
        }
    }

    fun notifyForeground(kind: VisibilitySource, surface: PaywallSurface?) {
        val event = synchronized(lock) {
            foregroundCounts[kind] = (foregroundCounts[kind] ?: 0) + 1
            topSurfaces[kind] = surface
            publishState()
            SurfaceVisibility.Shown(kind = kind, surface = surface)
        }
        // Runs outside the lock, so listener code never executes while the lock is held.
        dispatch(event)
    }

    fun notifyBackground(kind: VisibilitySource, surface: PaywallSurface?) {
        val event = synchronized(lock) {
            // With no foreground count, no Hidden event is emitted, and topSurfaces is not cleared
            // here.
            val count = (foregroundCounts[kind] ?: 0).let { if (it > 0) it - 1 else return }
            if (count <= 0) {
                foregroundCounts.remove(kind)
            } else {
                foregroundCounts[kind] = count
            }
            publishState()
            SurfaceVisibility.Hidden(kind = kind, surface = surface)
        }
        dispatch(event)
    }

    fun notifyShown(kind: VisibilitySource, surface: PaywallSurface?) =
        notifyForeground(kind, surface)

    fun notifyHidden(kind: VisibilitySource, surface: PaywallSurface?) =
        notifyBackground(kind, surface)

    /** Recomputes [state] and posts it to the [MutableStateFlow]. */
    private fun publishState() {
        val next = computeState()
        // Keeps the current snapshot when the recomputed one is equal, so collectors see no
        // change.
        mutableState.update { if (it != next) next else it }
    }

    private fun computeState(): PremiumScreenState {
        val sessionActive = sessionCounts.filterValues { it > 0 }.keys
        val visible = foregroundCounts.filterValues { it > 0 }.keys
        return PremiumScreenState(
            isShowing = sessionActive.isNotEmpty(),
            visible = visible,
            topSurface = when {
                // When sessions overlap, the priority is PAYWALL, then DISCOUNT_POPUP,
                // REMOVE_ADS_POPUP and REWARDED_VS_GO_PRO_POPUP, and any other source gives null.
                // For example, a discount popup session over a paywall session yields the
                // paywall's surface.
                VisibilitySource.PAYWALL in sessionActive -> topSurfaces[VisibilitySource.PAYWALL]
                VisibilitySource.DISCOUNT_POPUP in sessionActive -> topSurfaces[VisibilitySource.DISCOUNT_POPUP]
                VisibilitySource.REMOVE_ADS_POPUP in sessionActive -> topSurfaces[VisibilitySource.REMOVE_ADS_POPUP]
                VisibilitySource.REWARDED_VS_GO_PRO_POPUP in sessionActive ->
                    topSurfaces[VisibilitySource.REWARDED_VS_GO_PRO_POPUP]
                else -> null
            },
        )
    }

    private fun dispatch(visibility: SurfaceVisibility) {
        // The listener is read once, so a concurrent setListener cannot redirect this event.
        val l = listener ?: return
        // Callers on the main thread get the callback synchronously, while callers on other
        // threads have it posted for later delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            l(visibility)
        } else {
            mainHandler.post { l(visibility) }
        }
    }

    internal fun resetForTests() {
        synchronized(lock) {
            sessionCounts.clear()
            foregroundCounts.clear()
            topSurfaces.clear()
            listener = null
            // Sets the value directly instead of through publishState, and callbacks already
            // posted still run.
            mutableState.value = PremiumScreenState(isShowing = false)
        }
    }
}
