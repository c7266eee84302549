/*
 * Forwards each emitted premium status to the callback; on an upstream error it passes a default
 * PremiumUiState instead.
 */
package app.banner

import kotlinx.coroutines.flow.catch

class ProductFlowCollector(
    private val repository: BillingViewModel,
    private val collector: suspend (PremiumUiState) -> Unit,
) {
    suspend fun start() {
        repository.getPremiumStatusUseCase(Unit)
            .catch { collector(PremiumUiState()) }
            .collect { collector(it) }
    }
}
