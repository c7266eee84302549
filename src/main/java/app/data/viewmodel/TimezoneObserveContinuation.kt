package app.data.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import obraro.liveearthcam.livestreetview.data.model.DataStatus

class TimezoneObserveContinuation(
    private val viewModel: DataStatusViewModel,
    completion: Continuation<*>?,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Type 0 feeds the added clocks (countries) and any other value the timezone list (parkings); both
        // emit Loading before the first item.
        if (type == 0) {
            viewModel.repository.getFlow()
                .onStart { viewModel.countriesMutable.value = DataStatus.Loading }
                .catch { viewModel.countriesMutable.value = DataStatus.Failure(it) }
                .collect {
                    // Kept for the search; published filtered by the current query.
                    viewModel.locations = ArrayList(it)
                    viewModel.filterTimezones(viewModel.searchQuery)
                }
        } else {
            viewModel.repository.getTimezoneList()
                .flowOn(Dispatchers.IO)
                .onStart { viewModel.parkingMutable.value = DataStatus.Loading }
                .catch { viewModel.parkingMutable.value = DataStatus.Failure(it) }
                .collect {
                    viewModel.parkingMutable.value = DataStatus.Timezones(it)
                }
        }
    }
}
