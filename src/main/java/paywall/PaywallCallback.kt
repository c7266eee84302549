/*
 * Packs several unrelated callbacks into one function object. The constructor stores a kind plus
 * three untyped slots, and invoke casts those slots and the argument to the types its branch
 * expects, so a slot built for one kind throws ClassCastException under another. The secondary
 * constructor builds kind 2, and kind 2 creates a kind 3 instance with the received id as its
 * primary slot. Banner display therefore runs in two steps: the id arrives first, then each
 * ShowAdDetails emission. Any kind other than 0, 1 or 2 runs the kind 3 banner logic.
 */
package paywall

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LiveData
import app.coroutines.CollectionUtils
import app.listeners.MessageAction
import app.listeners.ObserverFunctionAdapter
import app.tasks.SwitchThunk
import app.ui.ViewUtils
import com.hm.admanagerx.AdsManagerX
import com.calnotec.revenuecat.sdk.ActivityCallback
import com.calnotec.revenuecat.sdk.RevenueCatSDK
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offerings
import obraro.liveearthcam.livestreetview.ads.showShimmer
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import timber.log.Timber

/**
 * Callback shared by several paywall and banner call sites; [kind] selects the branch:
 *
 *   kind 0 – paywall error: logs it and, unless the display was gated, reports a
 *            failed outcome and then runs the native fallback.
 *   kind 1 – offerings received: hands them to [RevenueCatSDK.pickOffering].
 *   kind 2 – id received: observes the banner details for the activity.
 *   kind 3 – banner details received: shows or loads the feature banner, or hides
 *            the container.
 */
class PaywallCallback(
    private val kind: Int,
    private val surfaceKey: String,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
) : (Any?) -> Any? {

    /** Observes the banner details once an id is available. */
    constructor(liveData: LiveData<Any?>, activity: BaseLocationActivity, bannerName: String, container: FrameLayout) :
        this(2, bannerName, liveData, activity, container)

    /**
     * Casts to function types are unchecked at runtime because of erasure, so a lambda with the
     * wrong signature fails only when it is called.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val origin = primary as RcOrigin
            val onRcOutcome = secondary as (Any?) -> Any?
            val onPaywallFallback = tertiary as () -> Any?
            val failure = p1 as RevenueCatSdkError
            Timber.tag("RcPaywall")
                .d("showPaywall surfaceKey=%s origin=%s declined: %s — %s", surfaceKey, origin, failure::class.simpleName, failure.message)
            // A DisplayGated error is only logged. Any other error reports Failed first, using a
            // default text when the message is null, and then the native fallback runs, so the
            // outcome handler sees the failure before the fallback.
            if (failure !is RevenueCatSdkError.DisplayGated) {
                onRcOutcome(RcResult.Failed(failure.message ?: "RevenueCat paywall error"))
                onPaywallFallback()
            }
            Unit
        }
        // In this branch the secondary slot is an SDK error handler and the tertiary slot is an
        // (Offering, Offerings) handler. All of them are forwarded with the surface key and
        // default id, and the branch returns whatever pickOffering returns rather than Unit.
        1 -> {
            val defaultOfferingId = primary as String
            val availableOfferingIds = secondary as (RevenueCatSdkError) -> Unit
            val pickOffering = tertiary as (com.revenuecat.purchases.Offering, Offerings) -> Unit
            val customerInfo = p1 as Offerings
            RevenueCatSDK.pickOffering(surfaceKey, defaultOfferingId, availableOfferingIds, pickOffering, customerInfo)
        }
        2 -> {
            val cancel = primary as LiveData<Any?>
            val rc = secondary as BaseLocationActivity
            val call = tertiary as FrameLayout
            val customerInfo = p1 as String?
            if (customerInfo != null) {
                cancel.observe(rc, ObserverFunctionAdapter(0, PaywallCallback(3, surfaceKey, customerInfo, rc, call)))
            }
            Unit
        }
        else -> {
            val defaultOfferingId = primary as String?
            val appState = secondary as BaseLocationActivity
            val cancel = tertiary as FrameLayout
            val customerInfo = p1 as ShowAdDetails
            CollectionUtils.logBannerState("show $surfaceKey banner:${customerInfo.showAd},$defaultOfferingId==${!appState.isFinishing}=${appState.requestCount}")
            if (customerInfo.showAd) {
                // requestCount acts as a per-activity gate. Only a showAd=true emission arriving
                // while the count is 0 and the activity is not finishing shows or loads the
                // banner; later emissions leave the container as it is.
                if (appState.requestCount == 0 && !appState.isFinishing) {
                    appState.requestCount++
                    cancel.visibility = View.VISIBLE
                    // A non-blank id overrides the ad id in the FEATURE_BANNER config. If no
                    // config is found, the override is skipped.
                    if (!defaultOfferingId.isNullOrBlank()) {
                        val config = AdsManagerX.fetchAdConfig("FEATURE_BANNER")
                        config?.adId = defaultOfferingId
                    }

                    // An ad that is already loaded is shown straight into the container. Otherwise
                    // a shimmer placeholder appears while the ad loads.
                    if (AdsManagerX.isAdLoadedByKey("FEATURE_BANNER")) {
                        AdsManagerX.showAdByKey(
                            key = "FEATURE_BANNER",
                            adViewContainer = cancel,
                            activity = appState,
                        )
                    } else {
                        ViewUtils.logMessage(appState, "$surfaceKey Banner Requested")
                        cancel.showShimmer()
                        AdsManagerX.loadAdByKey(
                            context = appState,
                            key = "FEATURE_BANNER",
                            container = cancel,
                            lifecycleOwner = appState,
                            adListener = MessageAction(appState, surfaceKey, 1),
                            requestSuccess = ActivityCallback(appState, surfaceKey, cancel, 2),
                            requestFailed = MessageAction(appState, surfaceKey, 2),
                            adImpression = SwitchThunk(cancel, 13),
                        )
                    }
                }
            } else {
                // showAd=false hides the container regardless of requestCount.
                cancel.visibility = View.GONE
            }
            Unit
        }
    }
}
