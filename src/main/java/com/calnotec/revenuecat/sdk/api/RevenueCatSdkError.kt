/*
 * Typed exceptions for SDK failures, each subclass fixing its message text from its constructor
 * arguments. Several also keep key values as properties, such as the surface key, display count,
 * timeout or product id, so callers can branch on the type and still read the details.
 * OfferingUnresolved assembles its message from up to three parts.
 */
package com.calnotec.revenuecat.sdk.api

/**
 * Sealed hierarchy of SDK errors. Callers can `when` on these
 * to render typed UI. Underlying details are in [cause] / [message].
 */
sealed class RevenueCatSdkError(message: String, cause: Throwable? = null) : Exception(message, cause) {

    class NotInitialized(message: String = "RevenueCatSDK.Builder.build() has not been called.") : RevenueCatSdkError(message)

    class NotConfigured(
        message: String = "RevenueCat not configured. Call Builder.setRevenueCatApiKey().",
    ) : RevenueCatSdkError(message)

    /**
     * No offering was resolved.
     *
     * A non-blank `placementId` yields a placement failure without falling through to the
     * offering_id; otherwise the message names the missing `offeringId`.
     * [availableOfferingIds], if any, are listed in the message.
     */
    class OfferingUnresolved(
        val offeringId: String,
        val placementId: String,
        val availableOfferingIds: Set<String> = emptySet(),
        val detail: String? = null,
    ) : RevenueCatSdkError(
        message = buildMessage(offeringId, placementId, availableOfferingIds, detail),
    ) {
        companion object {
            /**
             * It lives in the companion because a superclass constructor argument cannot refer to
             * the instance being built.
             */
            private fun buildMessage(
                offeringId: String,
                placementId: String,
                available: Set<String>,
                detail: String?,
            ): String = buildString {
                // Placement takes priority: with placementId "home" and offeringId "pro", the
                // message names only the placement.
                if (placementId.isNotBlank()) {
                    append("No offering for placement_id='").append(placementId).append("' (no fallthrough to offering_id).")
                } else {
                    append("Offering not found: offering_id='").append(offeringId).append("'.")
                }
                // Ids are joined with commas and no spaces, so {a, b} adds " Available: a,b"; an
                // empty set adds nothing.
                if (available.isNotEmpty()) {
                    append(" Available: ").append(available.toList().joinToString(","))
                }
                // A null or blank detail is dropped; otherwise it follows after one space.
                if (!detail.isNullOrBlank()) append(' ').append(detail)
            }
        }
    }

    class SurfaceNotConfigured(val surfaceKey: String) :
        RevenueCatSdkError("No routing for surface='$surfaceKey' (offering_id blank or missing).")

    /**
     * The default message reads surfaceKey and display, so a caller who passes its own message
     * replaces that text entirely.
     */
    class DisplayGated(val surfaceKey: String, val display: Int, message: String =
        "Paywall blocked by display frequency surface='$surfaceKey' display=$display") :
        RevenueCatSdkError(message)

    class ActivityUnavailable(message: String = "FragmentActivity required to show paywall.") : RevenueCatSdkError(message)

    class CustomerCenterNotImplemented(message: String = "Customer Center is not implemented in this SDK version.") : RevenueCatSdkError(message)

    class OfferingsFetchFailed(cause: Throwable? = null) : RevenueCatSdkError("Offerings fetch failed.", cause)

    class OfferingsTimeout(val timeoutMs: Long) :
        RevenueCatSdkError("Offerings fetch timed out after ${timeoutMs}ms.")

    /**
     * A null productId drops the clause, giving just "Purchase failed.".
     */
    class PurchaseFailed(val productId: String?, cause: Throwable? = null) :
        RevenueCatSdkError("Purchase failed${productId?.let { " for productId='$it'" } ?: ""}.", cause)

    class FragmentAttachFailed(message: String = "Failed to attach paywall host fragment.") :
        RevenueCatSdkError(message)
}
