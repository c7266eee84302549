/*
 * Hosts the paywall activity launcher in a headless fragment and turns its results into one
 * PaywallOutcome per launch. Launch state lives in the companion, shared with the lambdas of this
 * package. launchSequence numbers each launch, settledSequence records the last one already
 * reported, and the pending callbacks and paywallId belong to the latest launch. A launch settles
 * through onActivityResult, through EntitlementCheckLambda, or through a PlanEntry timeout that
 * counts it as dismissed after 6000 ms. Whichever path runs first sets settledSequence.
 * getOrAttach supplies the attached instance on which launchPaywall is called.
 */
package app.paywall2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResult
import com.revenuecat.purchases.ui.revenuecatui.activity.PaywallResultHandler
import premium.RevenueCatManager
import premium.SyncSource
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import timber.log.Timber

internal class PaywallHostFragment : Fragment(), PaywallResultHandler {

    /**
     * Set from outside the class. When it is null, status syncing is skipped after a purchase, a
     * restore or an already-owned check.
     */
    internal var ownershipSync: RevenueCatManager? = null

    /**
     * Assigned in onCreate. If presentLauncher runs earlier, the access throws inside its try, and
     * the exception goes to pendingOnError.
     */
    private lateinit var launcher: com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Timeout runnable of the latest presented launch, kept so a result can cancel it.
     */
    private var pendingTimeout: PlanEntry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This fragment is passed both as the launcher's host and as its result handler.
        launcher = com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLauncher(this, this)
    }

    /**
     * Starts a new launch: its sequence supersedes any earlier one, whose late callbacks are then
     * dropped. With an entitlement id the customer is checked first (EntitlementCheckLambda), and
     * an owner gets AlreadyOwned instead of the paywall; a failed check still shows it.
     */
    internal fun launchPaywall(
        offering: com.revenuecat.purchases.Offering,
        entitlementId: String,
        colorHex: String,
        surfaceKey: String,
        presentationMode: PresentationMode,
        onOutcome: (PaywallOutcome) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // The lambdas compare their sequence with launchSequence and do nothing once it has moved
        // on. For example, callbacks made for launch 4 are ignored after launch 5 begins.
        val sequence = ++launchSequence
        // The paywall activity's bars take the surface's background colour, when it has one.
        startup.KoinStarter.lastRcPaywallBarsArgb = colorHex.takeIf { it.isNotBlank() }
            ?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() }
        // Stored in the companion, where onActivityResult, settleDismissed and both lambdas read
        // them.
        pendingOnOutcome = onOutcome
        pendingOnError = onError
        paywallId = surfaceKey
        // A blank entitlement id skips the customer-info check and goes straight to
        // launchWithOptions.
        if (entitlementId.isNotBlank()) {
            Purchases.sharedInstance.getCustomerInfoWith(
                onError = PaywallLambda(sequence, this, entitlementId, offering),
                onSuccess = EntitlementCheckLambda(sequence, this, entitlementId, offering),
            )
        } else {
            presentLauncher(offering, entitlementId, sequence)
        }
    }

    /** The settle timeout of one launch: when it fires first, that launch counts as dismissed. */
    private class PlanEntry(private val sequence: Long) : Runnable {
        /**
         * Delegates to the companion, so it reports only if this sequence has not already settled.
         */
        override fun run() = settleDismissed(sequence)
    }

    /**
     * Shows the paywall and arms the settle timeout. With an entitlement id, that id is passed as
     * the required entitlement to launchIfNeededWithOptions.
     */
    internal fun presentLauncher(
        offering: com.revenuecat.purchases.Offering,
        entitlementId: String,
        sequence: Long,
    ) {
        try {
            if (entitlementId.isNotBlank()) {
                launcher.launchIfNeededWithOptions(
                    com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLaunchIfNeededOptions.Builder()
                        .setOffering(offering)
                        .setRequiredEntitlementIdentifier(entitlementId)
                        .setEdgeToEdge(true)
                        .build()
                )
            } else {
                launcher.launchWithOptions(
                    com.revenuecat.purchases.ui.revenuecatui.activity.PaywallActivityLaunchOptions.Builder()
                        .setOffering(offering)
                        .setEdgeToEdge(true)
                        .build()
                )
            }
            // The timeout is armed only after a launch call that returned. When the launch throws,
            // no timeout is posted and only onError is called.
            val timeout = PlanEntry(sequence)
            pendingTimeout = timeout
            mainHandler.postDelayed(timeout, PAYWALL_SETTLE_TIMEOUT_MS)
        } catch (t: Exception) {
            Log.w("RevenueCatSdkPaywallHost", "presentLauncher: launch threw", t)
            // The error callback comes from the companion, so it belongs to the latest
            // launchPaywall call.
            val notifyError = pendingOnError
            if (notifyError != null) {
                notifyError(t)
            }
        }
    }

    override fun onActivityResult(result: PaywallResult) {
        Log.d(
            "RevenueCatSdkPaywallHost",
            "onActivityResult: result=$result launchSequence=$launchSequence settledSequence=$settledSequence pendingOnOutcome=$pendingOnOutcome instance=$this"
        )
        // The timeout is cancelled on every result, so the runnable cannot also report this launch
        // later.
        val timeout = pendingTimeout
        if (timeout != null) {
            mainHandler.removeCallbacks(timeout)
        }
        pendingTimeout = null

        val seq = launchSequence
        // The launch is already settled, by timeout, AlreadyOwned or an earlier result. Example:
        // the 6000 ms timeout sets settledSequence to 3, so a late Purchased for launch 3 is
        // dropped here.
        if (seq == settledSequence) {
            Log.w("RevenueCatSdkPaywallHost", "onActivityResult: DROPPED — seq==settledSequence ($seq)")
            return
        }

        // Purchased and Restored settle the launch here, while Cancelled and Error both settle as
        // Dismissed.
        when (result) {
            is PaywallResult.Purchased -> {
                settledSequence = seq
                ownershipSync?.syncStatus(
                    context = requireContext(),
                    customerInfo = result.customerInfo,
                    source = SyncSource.PAYWALL_PURCHASE,
                )
                // Takes the product of the first active entitlement in map order, or null when
                // none is active.
                val productId = result.customerInfo.entitlements.active.values.firstOrNull()?.productIdentifier
                pendingOnOutcome?.invoke(PaywallOutcome.Purchased(paywallId, productId))
            }
            is PaywallResult.Restored -> {
                settledSequence = seq
                ownershipSync?.syncStatus(
                    context = requireContext(),
                    customerInfo = result.customerInfo,
                    source = SyncSource.PAYWALL_RESTORE,
                )
                // A restore always reports a null product id.
                pendingOnOutcome?.invoke(PaywallOutcome.Restored(paywallId, null))
            }
            is PaywallResult.Cancelled -> settleDismissed(seq)
            is PaywallResult.Error -> settleDismissed(seq)
        }
    }

    companion object {
        /**
         * Time after a launch before the launch is settled as dismissed if no result has come.
         */
        private const val PAYWALL_SETTLE_TIMEOUT_MS = 6000L

        /**
         * Companion fields are shared by every instance, so a recreated fragment still sees the
         * sequences and callbacks of an earlier one.
         */
        @Volatile internal var launchSequence: Long = 0
        @Volatile internal var settledSequence: Long = 0
        @Volatile internal var pendingOnOutcome: ((PaywallOutcome) -> Unit)? = null
        @Volatile internal var pendingOnError: ((Throwable) -> Unit)? = null
        @Volatile internal var paywallId: String = ""
        internal var launchOrigin: LaunchOrigin = LaunchOrigin.MAIN_SURFACE

        @JvmStatic
        internal fun settleDismissed(seq: Long) {
            // Keeps to one outcome per sequence: a second call for the same seq returns at once.
            if (seq == settledSequence) return
            settledSequence = seq
            Log.d("RevenueCatSdkPaywallHost", "settleDismissed: seq=$seq pendingOnOutcome=$pendingOnOutcome")
            pendingOnOutcome?.invoke(PaywallOutcome.Dismissed(paywallId))
        }

        /**
         * Returns null when the activity is finishing or destroyed, its state is saved, or the
         * commit throws. Otherwise it reuses the fragment tagged RevenueCatSdkPaywallHost or adds
         * a new one.
         */
        fun getOrAttach(activity: FragmentActivity): PaywallHostFragment? {
            if (!activity.isFinishing && !activity.isDestroyed) {
                val fragmentManager = activity.supportFragmentManager
                if (!fragmentManager.isStateSaved) {
                    val existing = fragmentManager.findFragmentByTag("RevenueCatSdkPaywallHost") as? PaywallHostFragment
                    if (existing != null) {
                        Log.d("RevenueCatSdkPaywallHost", "getOrAttach: reusing existing instance=$existing")
                        return existing
                    }
                    try {
                        val created = PaywallHostFragment()
                        // commitNow runs the transaction synchronously, so the new instance is
                        // attached before it is returned.
                        fragmentManager.beginTransaction()
                            .add(created, "RevenueCatSdkPaywallHost")
                            .commitNow()
                        Log.d("RevenueCatSdkPaywallHost", "getOrAttach: created new instance=$created")
                        return created
                    } catch (e: Exception) {
                        Timber.d(e, "Failed to attach PaywallHostFragment")
                    }
                }
            }
            return null
        }
    }
}
