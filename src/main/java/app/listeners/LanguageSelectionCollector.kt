package app.listeners

import androidx.compose.ui.platform.f4_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection

class  LanguageSelectionCollector(
    private val activity: LanguageOnBoardSelection, private val type: Int
) {

    /**
     * Type 0 collects purchase state directly. Any other type runs that same collection through
     * repeatOnLifecycle.
     */
    suspend fun run() {
        when (type) {
            0 -> {
                activity.billingManagerLazy.value.billingRepository.purchaseState.collect(f4_2(activity,2))
            }

            else -> {
                // repeatOnLifecycle runs the block again each time the lifecycle reaches the given
                // state and cancels it when it drops below.
                activity.repeatOnLifecycle(Lifecycle.State.DESTROYED) {
                    LanguageSelectionCollector(activity, 0).run()
                }
            }
        }
    }
}
