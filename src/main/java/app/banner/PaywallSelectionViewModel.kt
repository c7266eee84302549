/*
 * Stores the selected product id in the SavedStateHandle under a fixed key, so the selection
 * survives process recreation. Setting null stores null.
 */
package app.banner

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Keeps the user's plan selection in the [SavedStateHandle].
 */
class PaywallSelectionViewModel(
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    var selectedProductId: String?
        get() = savedStateHandle.get<String>(SELECTED_PRODUCT_ID)
        set(value) {
            savedStateHandle[SELECTED_PRODUCT_ID] = value
        }

    companion object {
        const val SELECTED_PRODUCT_ID = "paywall_selected_product_id"
    }
}
