package app.data.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import obraro.liveearthcam.livestreetview.data.model.DataStatus

class TimezoneObserveContinuation(
    private val type: Int,
    private val viewModel: DataStatusViewModel
) {
    suspend fun invokeSuspend() {
        // The stored timezones, newest first: Loading before the first list, each list kept for
        // the search and published filtered by the current query.
        viewModel.repository.getTimezones()
            .flowOn(Dispatchers.IO)
            .onStart { viewModel.countriesMutable.value = DataStatus.Loading }
            .catch { viewModel.countriesMutable.value = DataStatus.Failure(it) }
            .collect {
                viewModel.locations = ArrayList(it)
                viewModel.filterTimezones(viewModel.searchQuery)
            }
    }
}
