/*
 * Each emitted list of saved locations posts the entry whose id matches homeId, or null when none
 * matches; postValue lets emission happen off the main thread.
 */
package app.data.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import obraro.liveearthcam.livestreetview.data.model.LocationModel

/** Posts the saved location whose id is the home location setting [homeId] (null when none is). */
class HomeLocationCollector(
    private val homeId: Int,
    private val kind: Int,
    private val viewModel: MainViewModel
) : FlowCollector<List<LocationModel>> {
    override suspend fun emit(value: List<LocationModel>) {
        viewModel._statusLiveData.postValue(value.firstOrNull { it.id == homeId })
    }
}
