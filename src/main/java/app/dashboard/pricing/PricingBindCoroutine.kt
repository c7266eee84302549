/*
 * Helpers for the dashboard pricing screen. One collects product lists with a callback-mode
 * ListEmptyCollector. The other waits half a second, fills the discount offer card with prices,
 * period labels and a badge, then makes the card clickable.
 */
package app.dashboard.pricing

import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails
import app.listeners.SwitchClickListener
import app.ui.stylePriceText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

// Never returns: the product list is collected for as long as the caller's coroutine lives.
suspend fun BillingManager.collectProductList(
    onItems: (List<ProductDetails>?) -> Unit,
    showOnEmpty: Boolean,
    onNotEmpty: () -> Unit,
    onEmpty: () -> Unit
) {
    // The four-callback constructor puts the collector in mode 0, so the onItems callback runs for
    // every list.
    productDetailsList.collect(ListEmptyCollector(onItems, showOnEmpty, onNotEmpty, onEmpty))
}

suspend fun Dashboard.updatePricingUi(
    scope: CoroutineScope,
    isMonthly: Boolean,
    discountType: String,
    pendingProduct: ProductDetails
) {
    delay(500L)
    // Zero is View.VISIBLE, so the card shows before its texts are filled.
    binding.appBarMain.contentMain.discountOffer.offerLayout.visibility = 0
    binding.appBarMain.contentMain.discountOffer.originalPriceText.text = fullPrice
    // Chooses month or year wording for the discounted price, the title and the renewal line,
    // which repeats fullPrice after the "then" string.
    if (isMonthly) {
        binding.appBarMain.contentMain.discountOffer.discountPriceText.text = "$discountedPrice ${this.getString(R.string.month)}"
        binding.appBarMain.contentMain.discountOffer.discountTitle.text = this.getString(R.string.monthly_discount)
        binding.appBarMain.contentMain.discountOffer.renewalText.text = "${this.getString(R.string.then)} $fullPrice ${this.getString(R.string.month)}"
    } else {
        binding.appBarMain.contentMain.discountOffer.discountPriceText.text = "$discountedPrice ${this.getString(R.string.year)}"
        binding.appBarMain.contentMain.discountOffer.discountTitle.text = this.getString(R.string.yearly_discount)
        binding.appBarMain.contentMain.discountOffer.renewalText.text = "${this.getString(R.string.then)} $fullPrice ${this.getString(R.string.year)}"
    }
    // Only the exact string "30" gives "30% OFF". Any other value, including "50" or an empty
    // string, shows "50% OFF".
    binding.appBarMain.contentMain.discountOffer.discountBadge.text =
        if (discountType == "30") "30% OFF" else "50% OFF"
    stylePriceText(binding.appBarMain.contentMain.discountOffer.originalPriceText, fullPrice)
    // The listener gets the pendingProduct passed in and the caller's scope, so each call replaces
    // the click target with that product.
    binding.appBarMain.contentMain.discountOffer.offerLayout.setOnClickListener(
        SwitchClickListener(pendingProduct, scope, this)
    )
}
