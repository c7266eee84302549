/*
 * Error callback for the CustomerInfo fetch. It logs that the ownership check could not run and
 * then presents the paywall anyway, with the same arguments OwnershipGate would use, so a failed
 * lookup doesn't stop presentation.
 */
package app.paywall2

import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering
import com.revenuecat.purchases.PurchasesError
import app.paywall.config.SurfaceRouting
import hn.e_2

/**
 * If [getCustomerInfoWith] fails, still show the paywall.
 */
internal class PaywallFallback(
    private val displayContext: Int,
    private val fragmentManager: FragmentActivity,
    private val analytics: PaywallPresenter2,
    private val origin: LaunchOrigin,
    private val mode: PresentationMode,
    private val offering: Offering,
    private val request: SurfaceRouting,
    private val surfaceKey: String,
    private val sourceTag: String,
    private val onSuccess: ((String) -> Unit)?,
    private val onComplete: ((Boolean) -> Unit)?,
    private val onFailure: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?,
) : (PurchasesError) -> Unit {

    /**
     * The PurchasesError is neither logged nor reported, and onFailure is not called here; it is
     * only forwarded for presentPaywall to use.
     */
    override fun invoke(error: PurchasesError) {
        e_2.a.l("RcOffering")
        e_2.a.i("ownership gate CustomerInfo failed surface=%s — showing paywall", surfaceKey)
        PaywallPresenter2.presentPaywall(
            displayContext,
            fragmentManager,
            analytics,
            origin,
            mode,
            offering,
            request,
            surfaceKey,
            sourceTag,
            onSuccess,
            onComplete,
            onFailure,
        )
    }
}
