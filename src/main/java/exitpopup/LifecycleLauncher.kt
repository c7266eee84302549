package exitpopup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.banner.ExitPopupViewModel
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import kotlinx.coroutines.flow.first

// ─── Lifecycle ───────────────────────────────────────────────────────────────

/**
 * While the host activity is STARTED, waits for the first resolution
 * and hands it to [ExitPopupOrchestrator].
 */
internal suspend fun collectResolutionsWhileStarted(
    activity: FragmentActivity,
    resolutionSource: ExitPopupViewModel,
    orchestrator: ExitPopupOrchestrator,
    config: ExitPopupConfig,
    onResolutionProcessed: () -> Unit,
) {
    // Each time the activity comes back to STARTED, the block restarts; once a resolution has
    // been handled, later restarts do nothing, so the same resolution is handled only once.
    var handled = false
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        if (handled) return@repeatOnLifecycle
        // first() suspends until a resolution is emitted and is cancelled when the activity drops
        // below STARTED.
        val resolution = resolutionSource.resolutions.first()
        ExitPopupLogger.node("ExitPopupOrchestrator: resolution received → %s", resolution.decision)
        orchestrator.handleResolution(activity, config, resolution, onResolutionProcessed)
        handled = true
    }
}
