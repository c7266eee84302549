/*
 * Handles fetched Offerings for one surface. It logs a placement diagnostic, resolves an offering
 * id through ScopeResolver from the request's offering and placement ids, and then either fails or
 * moves on to the ownership check. There are two failure points: the resolver returns no id, or an
 * id resolves but neither getOffering(id) nor current exists. Both track an offering_unresolved
 * error, call onFailure with OfferingUnresolved, call onComplete(false) and return. On success it
 * attaches the discount popup, gives it the RevenueCat manager, and starts getCustomerInfoWith
 * with OwnershipGate and PaywallFallback as callbacks, which carry every argument forward.
 */
package app.paywall2

import android.util.Log
import androidx.fragment.app.FragmentActivity
import offerings.OfferingsDebugger
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getCustomerInfoWith
import app.paywall.config.SurfaceRouting
import hn.e_2
import app.core.OfferingsSnapshot
import tm.ScopeResolver

/**
 * Runs once [Offerings] are fetched: logs placement diagnostics for this surface, resolves the offering
 * described by [request] and checks the customer's ownership ([OwnershipGate]) before the paywall is presented.
 * If the ownership check fails, [PaywallFallback] still presents the paywall.
 */
internal class PaywallPresenter(
    private val surfaceKey: String,
    private val placementId: String,
    private val analytics: PaywallPresenter2,
    private val fragmentManager: FragmentActivity,
    private val request: SurfaceRouting,
    private val origin: LaunchOrigin,
    private val mode: PresentationMode,
    private val sourceTag: String,
    private val onComplete: ((Boolean) -> Unit)?,
    private val onSuccess: ((String) -> Unit)?,
    private val onFailure: ((com.calnotec.revenuecat.sdk.api.RevenueCatSdkError) -> Unit)?
) : (Offerings) -> Unit {
    override fun invoke(offerings: Offerings) {
        // Diagnostic for the placement config path: prints the parsed placement map, the SDK's
        // getCurrentOfferingForPlacement() outcome, the current offering and the fallback id
        // side-by-side for this exact surface. Always INFO.
        run {
            // The placement map is parsed from the Offerings string form, while the next lines
            // query the SDK directly, so the two views are logged side by side.
            val parsed = OfferingsDebugger.parsePlacementMap(offerings.toString())
            val trimmed = placementId.trim()
            // Example: placementId " promo " trims to "promo"; a map entry promo -> x logs "x", a
            // key mapped to null logs "(null)", and a blank id or missing key logs "(absent)".
            val entry = if (trimmed.isNotEmpty() && parsed.containsKey(trimmed)) parsed[trimmed] ?: "(null)" else "(absent)"
            // A blank placement logs "(n/a)" without calling the SDK.
            val sdkPlacement = if (trimmed.isNotEmpty()) offerings.getCurrentOfferingForPlacement(trimmed)?.identifier ?: "(null)" else "(n/a)"
            val current = offerings.current?.identifier ?: "(none)"
            val fallback = OfferingsDebugger.extractFallbackId(offerings.toString())
            OfferingsDebugger.logLine(
                Log.INFO,
                "RC dump surface=$surfaceKey placement=${trimmed.ifEmpty { "(none)" }} " +
                    "mapHasKey=${trimmed.isNotEmpty() && parsed.containsKey(trimmed)} " +
                    "mapEntry=$entry " +
                    "getCurrentOfferingForPlacement=$sdkPlacement " +
                    "mapKeys=${parsed.keys.toList()} " +
                    "available=${offerings.all.keys.toList()} " +
                    "current=$current " +
                    "fallback=$fallback"
            )
        }

        // Resolution uses request.placementId, not the constructor's placementId used in the dump
        // above, so the two logs can describe different placements.
        val (id, usedPlacement, placementKeyInMapPublic, placementSourcePublic) = ScopeResolver.resolve(
            OfferingsSnapshot(offerings),
            request.offeringId,
            request.placementId,
        )
        val placement = request.placementId
        val displayContext = request.displayContext
        // Re-derive diagnostic fields from the raw Offerings tag for the resolve logs.
        val rawMap = OfferingsDebugger.parsePlacementMap(offerings.toString())
        val trimmedPlacement = placement.trim()
        val mapEntry = if (trimmedPlacement.isNotEmpty()) rawMap[trimmedPlacement] else null
        // The resolver's own answer wins; the raw map check is used only when it returns null.
        val inMap = placementKeyInMapPublic
            ?: (trimmedPlacement.isNotEmpty() && rawMap.containsKey(trimmedPlacement))
        // Example: with no source from the resolver, usedPlacement false gives "offering";
        // placement used, id found and key in map gives "map"; any other case gives "miss".
        val resolutionSource = placementSourcePublic?.name?.lowercase()
            ?: if (!usedPlacement) "offering"
               else if (id != null && inMap) "map"
               else "miss"

        // This block only logs; the failure handling for a null id follows separately below.
        if (id != null) {
            val fallback = OfferingsDebugger.extractFallbackId(offerings.toString())
            OfferingsDebugger.logLine(
                Log.INFO,
                "resolve ok surface=$surfaceKey offering=$id " +
                    "viaPlacement=$usedPlacement " +
                    "placement_id=${placement.ifBlank { "(none)" }} " +
                    "placementKeyInMap=$inMap " +
                    "mapEntry=${mapEntry ?: "(none)"} " +
                    "source=$resolutionSource " +
                    "fallback=$fallback",
            )
        } else {
            val available = offerings.all.keys.joinToString(",")
            // The detail explains the placement lookup only when a placement was used and
            // non-blank; otherwise it reports the offering id and the available ids.
            val placementDetail = if (usedPlacement && placement.isNotBlank()) {
                val pid = placement.trim()
                OfferingsDebugger.describePlacementResolution(offerings, pid)
            } else {
                "offering_id='${request.offeringId.ifBlank { "(blank)" }}' not found. available=[$available]"
            }
            OfferingsDebugger.logLine(
                Log.WARN,
                "resolve FAIL surface=$surfaceKey " +
                    "usedPlacement=$usedPlacement " +
                    "offering_id=${request.offeringId.ifBlank { "(none)" }} " +
                    "placement_id=${placement.ifBlank { "(none)" }} " +
                    "placementKeyInMap=$inMap " +
                    "source=$resolutionSource " +
                    "— $placementDetail. No fallthrough to offering_id when placement is set.",
            )
        }
        // First failure point: no offering id could be resolved, so nothing is presented and the
        // callbacks get the failure.
        if (id == null) {
            analytics.trackEvent(
                eventName = sourceTag,
                surfaceKey = surfaceKey,
                result = DiscountOfferPresentation.ERROR,
                extras = mapOf(
                    "reason" to "offering_unresolved",
                ),
            )
            // placementSource is filled only when resolution went through a non-blank placement;
            // otherwise it stays null.
            onFailure?.invoke(
                com.calnotec.revenuecat.sdk.api.RevenueCatSdkError.OfferingUnresolved(
                    offeringId = request.offeringId,
                    placementId = placement,
                    availableOfferingIds = offerings.all.keys,
                    placementSource = if (!usedPlacement || placement.isBlank()) null
                        else OfferingsDebugger.describePlacementResolution(offerings, placement.trim()),
                ),
            )
            onComplete?.invoke(false)
            return
        }
        // If the resolved id is not in the offerings, the current offering is used instead, so the
        // presented offering can differ from id.
        val offering = offerings.getOffering(id) ?: offerings.current
        // Second failure point; its OfferingUnresolved carries no placementSource, unlike the
        // first.
        if (offering == null) {
            e_2.a.l("RcOffering")
            e_2.a.i("resolve FAIL surface=%s id=%s was resolved but getOffering/current both null", surfaceKey, id)
            analytics.trackEvent(
                eventName = sourceTag,
                surfaceKey = surfaceKey,
                result = DiscountOfferPresentation.ERROR,
                extras = mapOf("reason" to "offering_unresolved"),
            )
            // We had a non-null `id` from the resolver but getOffering(id) returned null and `current`
            // is null.
            onFailure?.invoke(
                com.calnotec.revenuecat.sdk.api.RevenueCatSdkError.OfferingUnresolved(
                    offeringId = request.offeringId,
                    placementId = placement,
                    availableOfferingIds = offerings.all.keys,
                ),
            )
            onComplete?.invoke(false)
            return
        }
        e_2.a.l("RcOffering")
        e_2.a.f(
            "present surface=%s mode=%s offering=%s entitlement_id=%s origin=%s",
            surfaceKey,
            mode.name,
            offering.identifier,
            request.entitlementId.ifBlank { "(none)" },
            origin,
        )
        // getOrAttach can return null, in which case activationSource is not set and presentation
        // still continues.
        val discountPopupFragment = DiscountPopupDialog.getOrAttach(fragmentManager)
        discountPopupFragment?.activationSource = analytics.revenueCatManager
        // The fetch completes after invoke returns; on this path onComplete and onFailure are left
        // to OwnershipGate or PaywallFallback and the calls they make.
        Purchases.sharedInstance.getCustomerInfoWith(
            onSuccess = OwnershipGate(analytics, fragmentManager, offering, request.entitlementId, surfaceKey, onSuccess, onComplete, origin, sourceTag, displayContext, mode, request, onFailure),
            onError = PaywallFallback(displayContext, fragmentManager, analytics, origin, mode, offering, request, surfaceKey, sourceTag, onSuccess, onComplete, onFailure),
        )
    }
}
