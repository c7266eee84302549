/*
 * Wraps one fetched Offerings snapshot and answers lookups from it; it never fetches again, so
 * answers stay as they were at fetch time.
 */
package catalog

import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.Offerings

/** The fetched RevenueCat offerings, as the offering-id resolution reads them. */
class OfferingsCatalog(val offerings: Offerings) {
    fun byId(offeringId: String): Offering? = offerings.getOffering(offeringId)

    fun byPlacement(placementId: String): Offering? = offerings.getCurrentOfferingForPlacement(placementId)
}
