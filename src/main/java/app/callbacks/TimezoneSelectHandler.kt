/*
 * Callback for the add-timezone screen. Mode 0 takes the picked TimezoneModel and asks the view
 * model for that zone by its id. Other modes take the list size and switch between the list and
 * the empty view.
 */
package app.callbacks

import androidx.core.view.isVisible
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AddTimezoneActivity

internal class TimezoneSelectHandler(private val activity: AddTimezoneActivity, val mode: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        with(activity) {
            when (mode) {
                0 -> {
                    val model = p1 as TimezoneModel
                    viewModel.value.getTimeZone(model.timezoneId, androidx.compose.runtime.v2_2(10, this, model))
                }

                else -> {
                    // p1 is the number of items in the list
                    p1 as Int
                    // Loading ends here. A count of 0 or less hides the list and shows topList: 0
                    // shows topList, while 3 shows the list.
                    setLoading(false)
                    binding.rvList.isVisible = p1 > 0
                    binding.topList.root.isVisible = p1 <= 0
                }
            }
        }
    }
}
