package collector

import app.data.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.LocationModel

/**
 * Collects the saved locations for the home location: the one whose id is [homeId] (the
 * "home_location" setting) is published on the view model's status flow ([mode] 1), none when absent.
 */
class HomeLocationCollector(val homeId: Int, val mode: Int, val viewModel: MainViewModel) : FlowCollector<List<LocationModel>> {
    override suspend fun emit(value: List<LocationModel>) {
        if (mode == 1) {
            viewModel.statusFlowState.value = DataStatus.Locations(value.filter { it.id == homeId })
        }
    }
}
