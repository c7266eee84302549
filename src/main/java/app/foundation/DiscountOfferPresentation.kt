/*
 * Shows a remove-ads purchase dialog after a short delay, with the dashboard's price formatted
 * into its message. present starts a coroutine on the caller's scope, and showDialog builds the
 * dialog from an inflated binding and wires its buttons. The purchase button closes the dialog and
 * then runs the dashboard's purchase call.
 */
package app.foundation

import android.app.AlertDialog
import android.text.Html
import android.view.LayoutInflater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.databinding.DialogRemoveAdsBinding
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class DiscountOfferPresentation(private val dashboard: Dashboard) {

    // Waits half a second, then offers the lifetime remove-ads purchase.
    fun present(scope: CoroutineScope) {
        scope.launch {
            delay(500L)
            // The price is read when the delay ends, not when present is called. Inside the
            // purchase lambda, this is the launched coroutine's scope, since that lambda has no
            // receiver of its own.
            showDialog(dashboard, dashboard.actualPrice) { dashboard.purchaseRemoveAds(this) }
        }
    }

    private fun showDialog(main: Dashboard, actualPrice: String, onPurchase: () -> Unit) {
        val dialogBuilder = AlertDialog.Builder(main)
        val binding = DialogRemoveAdsBinding.inflate(LayoutInflater.from(main), null, false)
        val btnPurchase = binding.btnPurchase
        val ivCancel = binding.ivCancel
        val tvDetails = binding.tvDetails
        dialogBuilder.setView(binding.root)
        val dialog = dialogBuilder.create()
        dialog.setCancelable(true)

        val message =
            main.getString(R.string.you_can_remove_ads_by_purchasing_life_time_version_njust_rs_5_000_00_one_time_purchase, actualPrice)
        // The price is inserted into the string resource first, then the result is parsed as HTML
        // so its markup renders.
        tvDetails.text = Html.fromHtml(message, 0)
        ivCancel.setOnClickListener({ dialog.dismiss() })
        btnPurchase.setOnClickListener({
            dialog.dismiss()
            onPurchase()
        })
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }

}
