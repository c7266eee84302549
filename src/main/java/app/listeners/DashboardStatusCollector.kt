/*
 * Only Failure states have an effect: one with an error message shows that message as a toast,
 * while a failure with no error or message shows nothing.
 */
package app.listeners

import app.ui.ViewUtils
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

/**
 * The Dashboard's collector of its view model's status (i0_2 kind 6): a failure with a message is
 * shown as a toast, as the other screens' status collectors do; other states change nothing here.
 */
class DashboardStatusCollector(val dashboard: Dashboard, val kind: Int) : FlowCollector<DataStatus> {
    override suspend fun emit(value: DataStatus) {
        if (value is DataStatus.Failure) {
            value.error?.message?.let { ViewUtils.showToastSafely(dashboard, it) }
        }
    }
}
