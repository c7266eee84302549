/*
 * A single-method listener, so callers can pass a lambda for it.
 */
package location

import obraro.liveearthcam.livestreetview.data.model.AddressModel

/** Told which suggested place was tapped. */
fun interface AddressSelectListener {
    fun onAddressSelected(address: AddressModel)
}
