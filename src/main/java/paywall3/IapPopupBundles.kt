/*
 * Encodes a popup outcome, which is a PurchaseEvent plus a popup type and an optional surface,
 * into string entries of an Android Bundle, and decodes it back into an IapPopupUiEvent.
 * bundleForResult writes a kind tag and only the fields that kind needs. parseUiEvent reads that
 * tag and rebuilds the matching event, so both sides rely on the same KIND_ and K_ constants.
 * requestKeyForType picks one of the three per-type request keys from a popup type string.
 */
package paywall3

import android.os.Bundle

object IapPopupBundles {
    internal const val REQUEST_KEY_DISCOUNT = "com.calnotec.iap.sdk.popup.discount"
    internal const val REQUEST_KEY_REWARDED = "com.calnotec.iap.sdk.popup.rewarded"
    internal const val REQUEST_KEY_REMOVE_ADS = "com.calnotec.iap.sdk.popup.remove_ads"
    internal const val K_KIND = "iap_popup_kind"

    /**
     * Lists exactly the three keys that requestKeyForType can return. REQUEST_KEY is not included.
     */
    internal val ALL_REQUEST_KEYS: List<String> =
        listOf(REQUEST_KEY_DISCOUNT, REQUEST_KEY_REMOVE_ADS, REQUEST_KEY_REWARDED)

    internal const val K_POPUP_TYPE = "iap_popup_type"
    internal const val K_SURFACE = "iap_popup_surface"
    internal const val K_PRODUCT_ID = "iap_popup_product_id"
    internal const val K_PLAN_ID = "iap_popup_plan_id"

    internal const val K_SLOT_KEY = "iap_popup_slot_key"

    @JvmStatic
    fun parseUiEvent(bundle: Bundle): IapPopupUiEvent {
        // A missing popup type decodes as an empty string, not null.
        val popupType = bundle.getString(K_POPUP_TYPE).orEmpty()
        // An absent or unknown surface name becomes null because the IllegalArgumentException from
        // valueOf is caught.
        val surface = bundle.getString(K_SURFACE)?.let { n ->
            runCatching { PaywallSurface.valueOf(n) }.getOrNull()
        }
        val kind = bundle.getString(K_KIND)
        // A missing or unrecognised kind falls back to Dismissed, so a bundle without K_KIND reads
        // as a dismissal.
        val result: PurchaseEvent = when (kind) {
            KIND_PURCHASED -> PurchaseEvent.Purchased(bundle.getString(K_PRODUCT_ID).orEmpty())
            KIND_DISMISSED -> Dismissed
            // The product id stays nullable here because bundleForResult leaves the key out when
            // the id is null.
            KIND_BILLING_CANCELLED -> PurchaseEvent.BillingCancelled(productId = bundle.getString(K_PRODUCT_ID))
            KIND_NO_OFFER -> PurchaseEvent.NoOffer(bundle.getString(K_PLAN_ID).orEmpty())
            KIND_WATCH_AD_LOADING -> WatchAdLoadingStarted
            KIND_WATCH_AD_REWARDED -> WatchAdRewarded
            KIND_WATCH_AD_TIMEOUT -> WatchAdLoadTimedOut
            KIND_CUSTOM_CTA -> PurchaseEvent.CustomCtaClicked(bundle.getString(K_SLOT_KEY).orEmpty())
            else -> Dismissed
        }
        return IapPopupUiEvent(result, popupType, surface)
    }

    /**
     * Every type other than the two named ones, including an empty string, maps to the discount
     * key. For example, "remove_ads" gives REQUEST_KEY_REMOVE_ADS and "xyz" gives
     * REQUEST_KEY_DISCOUNT.
     */
    fun requestKeyForType(popupType: String): String = when {
        popupType == "remove_ads" -> REQUEST_KEY_REMOVE_ADS
        popupType == "rewarded_vs_go_pro" -> REQUEST_KEY_REWARDED
        else -> REQUEST_KEY_DISCOUNT
    }

    internal fun bundleForResult(result: PurchaseEvent, popupType: String, surface: PaywallSurface?): Bundle {
        val b = Bundle()
        b.putString(K_POPUP_TYPE, popupType)
        // A null surface writes no entry, and parseUiEvent reads that back as null.
        if (surface != null) b.putString(K_SURFACE, surface.name)
        when (result) {
            is PurchaseEvent.Purchased -> {
                b.putString(K_KIND, KIND_PURCHASED)
                b.putString(K_PRODUCT_ID, result.productId)
            }
            is Dismissed -> b.putString(K_KIND, KIND_DISMISSED)
            is PurchaseEvent.BillingCancelled -> {
                b.putString(K_KIND, KIND_BILLING_CANCELLED)
                result.productId?.let { b.putString(K_PRODUCT_ID, it) }
            }
            is PurchaseEvent.NoOffer -> {
                b.putString(K_KIND, KIND_NO_OFFER)
                b.putString(K_PLAN_ID, result.planId)
            }
            is WatchAdLoadingStarted -> b.putString(K_KIND, KIND_WATCH_AD_LOADING)
            is WatchAdRewarded -> b.putString(K_KIND, KIND_WATCH_AD_REWARDED)
            is WatchAdLoadTimedOut -> b.putString(K_KIND, KIND_WATCH_AD_TIMEOUT)
            is PurchaseEvent.CustomCtaClicked -> {
                b.putString(K_KIND, KIND_CUSTOM_CTA)
                b.putString(K_SLOT_KEY, result.slotKey)
            }
        }
        return b
    }

    /**
     * These tag values are written by bundleForResult and matched by parseUiEvent. Renaming one
     * makes bundles written with the old value decode as Dismissed.
     */
    internal const val KIND_PURCHASED = "purchased"
    internal const val KIND_DISMISSED = "dismissed"
    internal const val KIND_BILLING_CANCELLED = "billing_cancelled"
    internal const val KIND_NO_OFFER = "no_offer"
    internal const val KIND_WATCH_AD_LOADING = "watch_ad_loading"
    internal const val KIND_WATCH_AD_REWARDED = "watch_ad_rewarded"
    internal const val KIND_WATCH_AD_TIMEOUT = "watch_ad_timeout"
    internal const val KIND_CUSTOM_CTA = "custom_cta"

    const val REQUEST_KEY = "com.calnotec.iap.sdk.popup_ui_result"
}
