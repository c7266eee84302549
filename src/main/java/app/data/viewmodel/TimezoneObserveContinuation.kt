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
        // Type 0 feeds alertCollectionStatus and any other value feeds timezoneListStatus; both
        // emit Loading before the first item.
        if (type == 0) {
            viewModel.repository.getFlow()
                .onStart { viewModel.alertCollectionStatus.value = DataStatus.Loading }
                .catch { viewModel.alertCollectionStatus.value = DataStatus.Failure(it) }
                .collect {
                    viewModel.alertCollectionStatus.value = DataStatus.Success(it)
                }
        } else {
            viewModel.repository.getTimezoneList()
                .flowOn(Dispatchers.IO)
                .onStart { viewModel.timezoneListStatus.value = DataStatus.Loading }
                .catch { viewModel.timezoneListStatus.value = DataStatus.Failure(it) }
                .collect {
                    viewModel.timezoneListStatus.value = DataStatus.Success(it)
                }
        }
    }
}
