/*
 * Entitlement identifiers for premium and ad removal, defaulting to the matching JSON key names.
 */
package app.paywall.config

import com.google.gson.annotations.SerializedName

data class EntitlementIds(
    @SerializedName("premium")
    val premium: String = "premium",
    @SerializedName("remove_ads")
    val removeAds: String = "remove_ads",
)
