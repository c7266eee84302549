/*
 * Turns each DataStatus value into updates on the country screen. Loading shows the progress
 * indicator. Failure hides it and shows a toast only when the error has a message. Countries
 * copies the list, may splice in an ad row, and submits the list to the activity's adapter. Any
 * other status only hides progress.
 */
package app.callbacks

import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import app.ui.ViewUtils

class CountryStatusCollector(
    val activity: CountryInformationActivity
) : FlowCollector<DataStatus> {

    override suspend fun emit(value: DataStatus) {
        when (value) {
            is DataStatus.Loading -> {
                val INITIAL_STATE = CountryInformationActivity.INITIAL_STATE
                activity.showProgress(true)
            }

            is DataStatus.Failure -> {
                val INITIAL_STATE = CountryInformationActivity.INITIAL_STATE
                activity.showProgress(false)
                value.error?.message?.let { message ->
                    ViewUtils.showToastSafely(activity, message)
                }
            }

            is DataStatus.Countries -> {
                // Each item is copied with copy() before the list is changed. The ad insertion
                // below then edits a new mutable list, not the emitted one.
                val updatedList: MutableList<CountryModelItem> = value.data.map { it.copy() }.toMutableList()
                val INITIAL_STATE = CountryInformationActivity.INITIAL_STATE
                // Non-premium users get an ad row inserted at position 5.
                if (!activity.isPremium && updatedList.size > 5) {
                    // The ad row is a copy of the first item with its name and viewType
                    // overwritten, so the adapter sees a type-2 row. The size > 5 check means
                    // lists of 5 or fewer items get no ad. With 6 items, the ad lands at index 5,
                    // between the original fifth and sixth items.
                    val adItem = updatedList.first().copy().apply {
                        name = "ad"
                        viewType = 2
                    }
                    updatedList.add(5, adItem)
                }
                // The adapter is nullable; if it is null, the prepared list is dropped without any
                // effect.
                activity.adapter?.submitList(updatedList)
            }

            else -> {
                val INITIAL_STATE = CountryInformationActivity.INITIAL_STATE
                activity.showProgress(false)
            }
        }
    }
}
