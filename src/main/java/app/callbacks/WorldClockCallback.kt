/*
 * Handles two World Clock callbacks: kind 0 passes a chosen TimezoneModel to the view model, and
 * any other kind takes the count of listed items and updates the list and empty-state views.
 */
package app.callbacks

import android.view.View
import androidx.core.view.isVisible
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.WorldClockActivity

class WorldClockCallback(private val activity: WorldClockActivity, private val kind: Int) : (Any) -> Unit {
    override fun invoke(it: Any) {
        when (kind) {
            0 -> {
                val model = it as TimezoneModel
                activity.viewModel.updateTimeZone(model)
            }
            else -> {
                // The argument must be an Int count, or the cast throws.
                val size = it as Int
                activity.setProgressVisible(false)
                val listFiltered = size > 0
                activity.binding.run {
                    recyclerView.isVisible = listFiltered
                    if (listFiltered) {
                        // Only the first non-empty result after initialized is set scrolls to the
                        // top, because the flag is cleared right away.
                        if (activity.initialized) {
                            activity.initialized = false
                            recyclerView.scrollToPosition(0)
                        }
                        noDataText.visibility = View.GONE
                        noResultLayout.noData.visibility = View.GONE
                    } else {
                        // Both empty views are hidden first so at most one shows: with no search
                        // text noDataText appears, otherwise the no-result layout.
                        noDataText.visibility = View.GONE
                        noResultLayout.noData.visibility = View.GONE
                        if (activity.searchText.isEmpty()) {
                            noDataText.visibility = View.VISIBLE
                        } else {
                            noResultLayout.noData.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }
}
