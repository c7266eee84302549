/*
 * Chooses which popup dialog to build: TYPE_REMOVE_ADS gives the remove-ads dialog, and any other
 * string gives the discount dialog.
 */
package ads

import androidx.fragment.app.DialogFragment
import paywall3.PaywallSurface
import paywall3.RemoveAdsBannerSource

class PopupDialogFragment2 : DialogFragment() {

    companion object {
        const val TYPE_DISCOUNT = "discount"
        const val TYPE_REMOVE_ADS = "remove_ads"

        fun newInstance(
            popupType: String,
            surface: PaywallSurface? = null,
            configKey: String? = null,
            bannerSource: RemoveAdsBannerSource? = null,
        ): DiscountPopupDialog =
            if (popupType == TYPE_REMOVE_ADS) {
                // An explicit configKey takes precedence over the banner source's key, and both
                // may be null.
                val cfg = configKey ?: bannerSource?.configKey
                RemoveAdsDialog.newInstance(cfg, bannerSource)
            } else {
                DiscountPopupDialog.newInstance(surface)
            }
    }
}
