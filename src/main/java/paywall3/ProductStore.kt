/*
 * Holds the latest consumable product list in a process-wide StateFlow. Each update replaces the
 * whole list, and collectors of state see each new distinct list.
 */
package paywall3

import com.calnotec.inapp.sdk.api.ConsumableProductInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal object ProductStore {
    private val products = MutableStateFlow<List<ConsumableProductInfo>>(emptyList())
    val state: StateFlow<List<ConsumableProductInfo>> = products.asStateFlow()

    fun update(products: List<ConsumableProductInfo>) {
        this.products.value = products
    }

    internal fun resetForTests() {
        products.value = emptyList()
    }
}
