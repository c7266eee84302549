/*
 * Maps a surface's configured placement or offering id to an offering present in the catalog.
 */
package support

import catalog.OfferingsCatalog

/** The offering a surface resolves to; [offeringId] is null when none matches. */
class OfferingResolution(val offeringId: String?)

/**
 * A configured placement is resolved through the placement map alone; without one, the configured
 * offering id is used when the catalog holds it.
 */
fun resolveOfferingId(catalog: OfferingsCatalog, offeringId: String, placementId: String): OfferingResolution =
    if (placementId.isNotBlank()) {
        /**
         * A placement takes precedence: no match gives null even when offeringId is valid.
         * Example: " home " looks up "home".
         */
        OfferingResolution(catalog.byPlacement(placementId.trim())?.identifier)
    } else {
        // Example: "pro" gives "pro" when the catalog holds it, while blank or unknown ids give
        // null.
        OfferingResolution(offeringId.trim().takeIf { it.isNotBlank() && catalog.byId(it) != null })
    }
