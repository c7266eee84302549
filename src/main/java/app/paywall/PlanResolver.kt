package app.paywall

import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.DiscountBlockConfig
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import com.calnotec.inapp.sdk.data.model.PlanIdEntry
import com.calnotec.inapp.sdk.data.model.PlanType
import com.calnotec.inapp.sdk.data.model.RemoveAdsPopupConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig
import paywall3.PaywallSurface

/**
 * Centralizes plan key normalization, selection, and per-surface plan/product lookups.
 */
object PlanResolver {

    /**
     * Normalize a raw plan field from config (PlanType enum, int, or key string) to a canonical key.
     */
    fun normalizePlanKey(o: Any?): String? {
        return when (o) {
            null -> null
            is PlanType ->
                o.toKey()
            is String -> {
                val s = o.lowercase()
                // "yearly" passes through unchanged; callers treat it the same as "annual" when
                // selecting a plan id.
                if (s == "weekly" || s == "monthly" || s == "annual" || s == "yearly" || s == "lifetime") {
                    s
                } else null
            }
            is Number -> when (o.toInt()) {
                0 -> "weekly"
                1 -> "monthly"
                2 -> "annual"
                3 -> "lifetime"
                else -> "annual"
            }
            else -> null
        }
    }

    /**
     * Select the planId best matching [basePlanKey] from [planEntries] (from [PaywallScreenConfig.planIds]).
     * Entries with blank ids are ignored.
     */
    fun selectPlanId(basePlanKey: String, planEntries: List<PlanIdEntry>): String {
        // Blank or null ids are dropped first, so every id returned below is non-blank unless no
        // usable entry exists.
        val usable = planEntries.filter { !it.id.isNullOrBlank() }
        // Empty string, not null, signals that no plan can be offered.
        if (usable.isEmpty()) return ""
        // Weekly and monthly fall back to an annual id before the first entry; lifetime and annual
        // go straight to the first entry. With entries [a_monthly, b_annual], "weekly" yields
        // b_annual.
        return when (basePlanKey) {
            "lifetime" ->
                findPlanIdOfKind(ArrayList(usable), PlanKind.LIFETIME)
                    ?: usable.first().id
            "weekly" ->
                findPlanIdOfKind(ArrayList(usable), PlanKind.WEEKLY)
                    ?: findPlanIdOfKind(ArrayList(usable), PlanKind.ANNUAL)
                    ?: usable.first().id
            "monthly" ->
                findPlanIdOfKind(ArrayList(usable), PlanKind.MONTHLY)
                    ?: findPlanIdOfKind(ArrayList(usable), PlanKind.ANNUAL)
                    ?: usable.first().id
            "annual", "yearly" ->
                findPlanIdOfKind(ArrayList(usable), PlanKind.ANNUAL)
                    ?: usable.first().id
            else -> usable.first().id
        }
    }

    /**
     * Returns the first entry in list order whose inferred kind matches, so config order decides
     * between several ids of one kind.
     */
    fun findPlanIdOfKind(usable: ArrayList<PlanIdEntry>, kind: PlanKind): String? {
        return usable
            .firstOrNull { PlanKindInferrer.inferPlanKind(it.id) == kind }
            ?.id
    }

    /**
     * Resolve the initially-selected product id, restricted to the non-blank ids in [allowedOrdered].
     * A highlighted allowed entry wins; otherwise the first allowed entry (or the first allowed id).
     */
    fun resolveDefaultSelectedProductIdAllowing(
        planEntries: List<PlanIdEntry>,
        allowedOrdered: Iterable<String>,
    ): String? {
        // Ids are trimmed and deduplicated while keeping their first-seen order, so
        // ordered.first() is the earliest allowed id.
        val ordered = allowedOrdered
            .mapNotNull { raw ->
                val id = raw.trim()
                if (id.isBlank()) null else id
            }
            .distinct()
        if (ordered.isEmpty()) return null

        val allowed = ordered.toSet()
        // Entry ids are compared untrimmed against trimmed allowed ids, so an entry id with
        // surrounding spaces never matches.
        val restricted = planEntries.filter { entry ->
            val id = entry.id
            !id.isNullOrBlank() && allowed.contains(id)
        }
        // When no entry matches, the first allowed id is still returned even though it has no
        // entry.
        if (restricted.isEmpty()) return ordered.first()

        // Only the first highlighted entry is considered; if none is highlighted the first
        // restricted entry wins.
        return restricted.firstOrNull { it.highlight }
            ?.id
            ?.takeIf { allowed.contains(it) }
            ?: restricted.first().id
    }

    /**
     * Resolve the initially-selected product id from the active screen's plan ids.
     */
    fun resolveDefaultSelectedProductIdForSurface(surface: PaywallSurface, model: ConfigModel?): String? {
        val screen = PaywallSurfaces.screenConfigFor(surface, model) ?: return null
        // The allowed list is the screen's own ids, so the result is always one of them or null.
        val allowed = screen.planIds.mapNotNull { e -> e.id?.takeIf { it.isNotBlank() } }
        return resolveDefaultSelectedProductIdAllowing(screen.planIds, allowed)
    }

    /**
     * Resolve the product id for [surface]: a variant override (plan key or explicit id) first,
     * then the configured [plan] key, defaulting to "annual".
     */
    fun resolveProductId(
        surface: PaywallSurface,
        model: ConfigModel?,
        variant: VariantConfig?,
        plan: Any?,
    ): String {
        val screen = PaywallSurfaces.screenConfigFor(surface, model)
        val entries = screen?.planIds?.filter { !it.id.isNullOrBlank() } ?: emptyList()
        // Without usable plan ids even an explicit variant override is ignored and "" is returned.
        if (entries.isEmpty()) return ""

        val overrideProductId = variant?.overrideProductId
        if (!overrideProductId.isNullOrBlank()) {
            // An override that names a plan key is resolved through the screen's entries; any
            // other string is returned as a literal product id, unchecked against the entries.
            val key = normalizePlanKey(overrideProductId)
            return if (key != null) selectPlanId(key, entries) else overrideProductId
        }
        // An unrecognized or missing plan falls back to "annual".
        return selectPlanId(normalizePlanKey(plan) ?: "annual", entries)
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Per-surface plan ids, discount and popup product ids
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Ordered plan ids from exactly the active screen's [PaywallScreenConfig.planIds] (no fallback lists).
     */
    fun resolveScreenPlanIds(surface: PaywallSurface, model: ConfigModel?): List<String> {
        val screen = PaywallSurfaces.screenConfigFor(surface, model) ?: return emptyList()
        return screen.planIds.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }
    }

    /**
     * Discount product id: the discount screen's [DiscountBlockConfig.planId], else the discount popup's.
     */
    fun resolveDiscountProductId(surface: PaywallSurface, model: ConfigModel?): String? {
        val screen = PaywallSurfaces.screenConfigFor(surface, model) ?: return null
        // Blank ids count as absent, so a blank discount-screen id falls through to the popup's.
        return screen.discountScreen?.planId?.takeIf { it.isNotBlank() }
            ?: screen.discountPopup?.planId?.takeIf { it.isNotBlank() }
    }

    /**
     * Compare plan id for the discount popup, falling back to the discount screen's.
     */
    fun resolveDiscountComparePlanId(surface: PaywallSurface?, model: ConfigModel?): String? {
        if (surface == null) return null
        val screen = PaywallSurfaces.screenConfigFor(surface, model)
        // Popup first here, the reverse of resolveDiscountScreenComparePlanId.
        return screen?.discountPopup?.comparePlanId?.takeIf { it.isNotBlank() }
            ?: screen?.discountScreen?.comparePlanId?.takeIf { it.isNotBlank() }
    }

    /**
     * Compare plan id for the discount screen, falling back to the discount popup's.
     */
    fun resolveDiscountScreenComparePlanId(surface: PaywallSurface?, model: ConfigModel?): String? {
        if (surface == null) return null
        val screen = PaywallSurfaces.screenConfigFor(surface, model)
        return screen?.discountScreen?.comparePlanId?.takeIf { it.isNotBlank() }
            ?: screen?.discountPopup?.comparePlanId?.takeIf { it.isNotBlank() }
    }

    /**
     * "remove_ads" popups use [RemoveAdsPopupConfig.planId]; other popups use the surface's discount popup
     * plan id, falling back to the discount screen's.
     */
    fun resolvePopupProductId(
        popupType: String,
        surface: PaywallSurface?,
        model: ConfigModel?,
    ): String? {
        if (popupType == "remove_ads") {
            // remove_ads reads the top-level config and ignores the surface, so it works even when
            // surface is null.
            return model?.removeAdsPopup?.planId?.takeIf { it.isNotBlank() }
        }
        if (surface == null) return null
        val screen = PaywallSurfaces.screenConfigFor(surface, model)
        return screen?.discountPopup?.planId?.takeIf { it.isNotBlank() }
            ?: screen?.discountScreen?.planId?.takeIf { it.isNotBlank() }
    }

}
