package paywall3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext

// On an upstream failure, runs [block] on the main thread.
internal fun Flow<InternalUiState>.catchDownstream(
    block: suspend CoroutineScope.() -> Unit
): Flow<InternalUiState> = catch {
    // Only failures from upstream are caught; the downstream collector's own exceptions pass
    // through. The flow then completes without rethrowing.
    withContext(Dispatchers.Main) { block() }
}
