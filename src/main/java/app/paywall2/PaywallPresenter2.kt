/*
 * Decides whether a configured paywall surface may be shown, resolves its RevenueCat offering,
 * updates frequency state and launches a presenter. showIfEligible runs synchronous gates in order
 * (SDK initialized, surface routing present, frequency limiter) and returns false at the first
 * that fails; otherwise it starts an asynchronous offering load and returns true. The load
 * callback resolves an offering and passes it to recordDisplayAndPresent, which writes frequency
 * prefs before presentPaywall picks a launcher and turns its outcome or error into analytics and
 * caller callbacks. The frequency limiter's SharedPreferences are shared state, written here under
 * event_counter_<key> and last_shown_timestamp_<key>.
 */
package app.paywall2

import androidx.fragment.app.FragmentActivity
import app.paywall.config.RoutingConfigStore
import app.paywall.config.SurfaceRouting
import app.paywall3.NativePaywallPresenter
import app.paywall3.PaywallLaunchers
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.calnotec.revenuecat.sdk.api.RevenueCatSdkError
import com.revenuecat.purchases.Offering
import frequency.FrequencyLimiter
import offerings.OfferingLoader
import offerings.OfferingsDebugger
import premium.PaywallAnalytics
import timber.log.Timber

/**
 * Keeps no fields beyond its constructor properties; each call carries its own state through
 * parameters and closures.
 */
class PaywallPresenter2(
    val surfaces: RoutingConfigStore,
    val offeringLoader: OfferingLoader,
    val presenters: PaywallLaunchers,
    val analytics: PaywallAnalytics,
    val frequencyLimiter: FrequencyLimiter,
    // The container hands in its "RevenueCat configured" supplier (DependencyFactory kind 27).
    dependencyFactory: () -> Any?,
) {

    /**
     * The return value only reports whether the offering load was started: false for the
     * synchronous rejections, true otherwise, even if the load later fails or resolves nothing,
     * which is then reported only through callbacks. onSuccess(false) ends every later
     * non-purchase path and the frequency block, but not the not-configured or missing-surface
     * rejections, which call only onError.
     */
    fun showIfEligible(
        fragmentManager: FragmentActivity,
        surfaceKey: String,
        launchOrigin: LaunchOrigin,
        mode: PresentationMode?,
        surfaceLabel: String?,
        onSuccess: ((Boolean) -> Unit)?,
        onFailure: ((PaywallOutcome) -> Unit)?,
        onError: ((RevenueCatSdkError) -> Unit)?,
    ): Boolean {
        // Label used in event names: a trimmed, non-blank surfaceLabel, else the key; " promo "
        // gives "promo", while null or "  " falls back to surfaceKey.
        val telemetrySurfaceLabel = surfaceLabel?.trim()?.takeUnless { it.isBlank() } ?: surfaceKey
        // Reads the flag set by RevenueCatManager.configure; before that call nothing is loaded or
        // shown.
        if (!RevenueCatManager.initialized) {
            trackError(telemetrySurfaceLabel, surfaceKey, mapOf("reason" to "not_configured"))
            onError?.invoke(RevenueCatSdkError.NotConfigured())
            return false
        }

        val request = surfaces.getSurface(surfaceKey)
        // A routing entry without content is treated as an unknown surface.
        if (!request.hasContent()) {
            trackError(telemetrySurfaceLabel, surfaceKey, mapOf("reason" to "surface_not_configured"))
            onError?.invoke(RevenueCatSdkError.SurfaceNotConfigured(surfaceKey))
            return false
        }

        val display = request.display
        if (!frequencyLimiter.store.shouldShow(surfaceKey, display)) {
            // Only positive display values keep a counter: with display 3 and a stored counter of
            // 1, this blocked call writes 2, and a later shown paywall resets it to 0 in
            // recordDisplayAndPresent.
            if (display > 0) {
                val prefs = frequencyLimiter.store.prefs
                // Read-then-write through apply(), so the new count is visible in memory at once
                // while the disk write happens later.
                prefs
                    .getInt("event_counter_$surfaceKey", 0)
                    .let { current ->
                        prefs.edit()
                            .putInt(
                                "event_counter_$surfaceKey",
                                current + 1,
                            )
                            .apply()
                    }
            }
            // Timber.tag applies only to the next log call, so this i() is logged under
            // RcOffering.
            Timber.tag("RcOffering")
            Timber.i("frequency block surface=%s display=%d", surfaceKey, display)
            // The block is reported three ways: the outcome to analytics and onFailure, a
            // DisplayGated error to onError, and onSuccess(false).
            val skipped = PaywallOutcome.SkippedByFrequency(surfaceKey, display)
            analytics.notifyPaywallOutcome(skipped)
            val label = telemetrySurfaceLabel.trim()
            analytics.notifyPaywallEvent(
                "rc_${if (label.isBlank()) "unknown" else label}_paywall_skipped_by_frequency",
                mapOf(
                    "surfaceKey" to surfaceKey,
                    "display" to display,
                ),
            )
            onFailure?.invoke(skipped)
            onError?.invoke(
                RevenueCatSdkError.DisplayGated(
                    surfaceKey,
                    display,
                ),
            )
            onSuccess?.invoke(false)
            return false
        }

        val resolvedMode = mode ?: request.presentationMode
        // Blank ids become null, so only a non-blank placement id selects the placement path and
        // forces a fetch.
        val offeringId = request.offeringId.ifBlank { null }
        val placementId = request.trimmedPlacementId.ifBlank { null }

        OfferingsDebugger.logLine(
            4,
            "resolve start surface=$surfaceKey mode=${resolvedMode.name} " +
                "offering_id=${offeringId ?: "(none)"} " +
                "placement_id=${placementId ?: "(none)"} " +
                "policy=map_only forceFetch=${placementId != null} " +
                "(no fallthrough)",
        )

        offeringLoader.load(
            forceFetch = placementId != null,
            onOfferingLoaded = { offerings ->
                // map_only: a placement is resolved through the placement map alone, otherwise the
                // offering id; neither falls through to the other or to the current offering.
                val preFetched = if (placementId != null) offerings.getCurrentOfferingForPlacement(placementId)
                    else offeringId?.let { offerings.getOffering(it) }
                if (preFetched == null) {
                    // No offering matched, including when both ids are blank; the error carries
                    // the raw ids and every offering key seen, and no frequency pref is written.
                    trackError(telemetrySurfaceLabel, surfaceKey, mapOf("reason" to "offering_unresolved"))
                    onError?.invoke(RevenueCatSdkError.OfferingUnresolved(request.offeringId, request.trimmedPlacementId, offerings.all.keys))
                    onSuccess?.invoke(false)
                    return@load
                }
                recordDisplayAndPresent(
                    display = display,
                    surfaceKey = surfaceKey,
                    launchOrigin = launchOrigin,
                    mode = resolvedMode,
                    request = request,
                    telemetrySurfaceLabel = telemetrySurfaceLabel,
                    preFetchedOffering = preFetched,
                    fragmentManager = fragmentManager,
                    onSuccess = onSuccess,
                    onFailure = onFailure,
                    onError = onError,
                )
            },
            onFailure = { err ->
                trackError(
                    telemetrySurfaceLabel,
                    surfaceKey,
                    mapOf(
                        "reason" to "offering_fetch_failed",
                        "error" to (err.message ?: "unknown"),
                    ),
                )
                onError?.invoke(
                    RevenueCatSdkError.OfferingsFetchFailed(Exception(err.message ?: "Unknown error")),
                )
                onSuccess?.invoke(false)
            },
        )

        return true
    }

    /**
     * Writes frequency bookkeeping before launching, so the prefs record the display even if the
     * launcher then reports an error.
     */
    private fun recordDisplayAndPresent(
        display: Int,
        surfaceKey: String,
        launchOrigin: LaunchOrigin,
        mode: PresentationMode,
        request: SurfaceRouting,
        telemetrySurfaceLabel: String,
        preFetchedOffering: Offering,
        fragmentManager: FragmentActivity,
        onSuccess: ((Boolean) -> Unit)?,
        onFailure: ((PaywallOutcome) -> Unit)?,
        onError: ((RevenueCatSdkError) -> Unit)?,
    ) {
        // Both edits share one editor and one apply(); for display values other than -2 or
        // positive, nothing changes.
        frequencyLimiter.store.prefs
            .edit()
            .apply {
                // display -2 stores the store's clock value as the last-shown time for this key,
                // while a positive display resets the counter that blocked calls increment.
                if (display == -2) {
                    putLong("last_shown_timestamp_$surfaceKey", frequencyLimiter.store.clock())
                }
                if (display > 0) {
                    putInt("event_counter_$surfaceKey", 0)
                }
            }
            .apply()

        presentPaywall(
            surfaceKey = surfaceKey,
            launchOrigin = launchOrigin,
            mode = mode,
            request = request,
            telemetrySurfaceLabel = telemetrySurfaceLabel,
            preFetchedOffering = preFetchedOffering,
            fragmentManager = fragmentManager,
            onSuccess = onSuccess,
            onFailure = onFailure,
            onError = onError,
        )
    }

    private fun presentPaywall(
        surfaceKey: String,
        launchOrigin: LaunchOrigin,
        mode: PresentationMode,
        request: SurfaceRouting,
        telemetrySurfaceLabel: String,
        preFetchedOffering: Offering,
        fragmentManager: FragmentActivity,
        onSuccess: ((Boolean) -> Unit)?,
        onFailure: ((PaywallOutcome) -> Unit)?,
        onError: ((RevenueCatSdkError) -> Unit)?,
    ) {
        // The shown event is sent before launch, so it is recorded even when the launcher reports
        // an error.
        trackEvent(
            telemetrySurfaceLabel,
            surfaceKey,
            DiscountOfferPresentation.SHOWN,
            mapOf("offeringId" to preFetchedOffering.identifier),
        )

        // NATIVE uses the NativePaywallPresenter object itself; the other modes take a launcher
        // from PaywallLaunchers.
        val launcher = when (mode) {
            PresentationMode.FULLSCREEN -> presenters.paywallLauncher
            PresentationMode.DIALOG -> presenters.sheetLauncher
            PresentationMode.FOOTER -> presenters.fullscreenLauncher
            PresentationMode.NATIVE -> NativePaywallPresenter
        }

        launcher.launch(
            fragmentManager,
            preFetchedOffering,
            request,
            surfaceKey,
            launchOrigin,
            { outcome ->
                analytics.notifyPaywallOutcome(outcome)
                val presentation = when (outcome) {
                    is PaywallOutcome.Purchased -> DiscountOfferPresentation.PURCHASED
                    is PaywallOutcome.Restored -> DiscountOfferPresentation.RESTORED
                    is PaywallOutcome.AlreadyOwned -> DiscountOfferPresentation.ALREADY_OWNED
                    is PaywallOutcome.Dismissed -> DiscountOfferPresentation.DISMISSED
                    is PaywallOutcome.SkippedByFrequency -> DiscountOfferPresentation.SKIPPED_BY_FREQUENCY
                }
                // productId is sent only for Purchased, Restored and AlreadyOwned; other outcomes
                // send a null entry rather than leaving the key out.
                trackEvent(
                    telemetrySurfaceLabel,
                    surfaceKey,
                    presentation,
                    mapOf(
                        "productId" to when (outcome) {
                            is PaywallOutcome.Purchased -> outcome.productId
                            is PaywallOutcome.Restored -> outcome.productId
                            is PaywallOutcome.AlreadyOwned -> outcome.productId
                            else -> null
                        },
                    ),
                )
                // onFailure receives every outcome, purchases included, before onSuccess is
                // called.
                onFailure?.invoke(outcome)
                // Purchased, Restored and AlreadyOwned report true; Dismissed and
                // SkippedByFrequency report false.
                when (outcome) {
                    is PaywallOutcome.Purchased,
                    is PaywallOutcome.Restored,
                    is PaywallOutcome.AlreadyOwned -> {
                        onSuccess?.invoke(true)
                    }
                    is PaywallOutcome.Dismissed,
                    is PaywallOutcome.SkippedByFrequency -> {
                        Timber.d("Paywall outcome=%s surface=%s origin=%s", outcome, surfaceKey, launchOrigin)
                        onSuccess?.invoke(false)
                    }
                }
            },
            { error ->
                trackError(
                    telemetrySurfaceLabel,
                    surfaceKey,
                    mapOf(
                        "reason" to error::class.java.simpleName,
                        "error" to error.message,
                    ),
                )
                // Errors that are already RevenueCatSdkError pass through unchanged; anything else
                // is wrapped in FragmentAttachFailed with its message, or "present failed" when it
                // has none.
                onError?.invoke(error as? RevenueCatSdkError ?: RevenueCatSdkError.FragmentAttachFailed(error.message ?: "present failed"))
                onSuccess?.invoke(false)
            },
        )
    }

    /**
     * Builds rc_<label>_paywall_<value>; surfaceKey is put first, so a props entry with the same
     * key replaces it.
     */
    private fun trackEvent(
        surfaceLabel: String,
        surfaceKey: String,
        presentation: DiscountOfferPresentation,
        props: Map<String, Any?>,
    ) {
        val label = surfaceLabel.trim()
        analytics.notifyPaywallEvent(
            "rc_${if (label.isBlank()) "unknown" else label}_paywall_${presentation.value}",
            buildMap<String, Any?> {
                put("surfaceKey", surfaceKey)
                putAll(props)
            },
        )
    }

    /**
     * Same label and map rules as trackEvent with the fixed suffix paywall_error; the reason entry
     * in props tells failures apart, e.g. rc_promo_paywall_error with reason not_configured.
     */
    private fun trackError(
        surfaceLabel: String,
        surfaceKey: String,
        props: Map<String, Any?>,
    ) {
        val label = surfaceLabel.trim()
        analytics.notifyPaywallEvent(
            "rc_${if (label.isBlank()) "unknown" else label}_paywall_error",
            buildMap<String, Any?> {
                put("surfaceKey", surfaceKey)
                putAll(props)
            },
        )
    }
}
