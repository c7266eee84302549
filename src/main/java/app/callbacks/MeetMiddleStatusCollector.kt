/*
 * Turns the DataStatus values of a collected flow into UI changes on MeetMiddleActivity. Loading
 * shows the loading indicator, while Failure and Route hide it. Any other DataStatus kind matches
 * no branch and changes nothing.
 */
package app.callbacks

import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.ui.ViewUtils

class MeetMiddleStatusCollector(
    val activity: MeetMiddleActivity
) : FlowCollector<DataStatus> {
    override suspend fun emit(value: DataStatus) {
        when {
            value is DataStatus.Loading -> {
                activity.setLoadingVisible(true)
            }

            // The toast appears only when both the error and its message are non-null; otherwise
            // the loader just hides.
            value is DataStatus.Failure -> {
                activity.setLoadingVisible(false)
                value.error?.message?.let { message ->
                    ViewUtils.showToastSafely(activity, message)
                }
            }

            // Route data that arrives while origin, destination or the map is missing is dropped,
            // not kept for later drawing.
            value is DataStatus.Route -> {
                activity.setLoadingVisible(false)
                // Only draw once both ends of the route and the map are available
                if (activity.origin != null && activity.destination != null && activity.mMap != null) {
                    activity.drawRoute(activity.origin!!, activity.destination!!, value.data)
                }
            }
        }
    }
}
