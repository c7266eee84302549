/*
 * Turns a reverse geocode result into one display string and passes it to a callback.
 */
package com.calnotec.revenuecat.sdk

import android.content.Context
import android.location.Address
import obraro.liveearthcam.livestreetview.R

/**
 * Takes the addresses a reverse geocode found and hands the first one's text to [onAddress], or
 * the "no address" text when none was found.
 */
class AddressCallback(private val context: Context, private val onAddress: (String?) -> Any) : (List<Address>) -> Unit {
    override fun invoke(addresses: List<Address>) {
        // Only the first address line of the first result is used; an empty list gives the
        // no-address string.
        onAddress(addresses.firstOrNull()?.getAddressLine(0) ?: context.getString(R.string.no_address_name_found))
    }
}
