/*
 * Decides whether a remove-ads banner is shown for a config key and placement, returning the
 * config to render or null to hide it. invoke sends the exact key "remove_ad_banner" to the legacy
 * lookup and every other key to the newer banner-config lookup. Both paths normalise the action
 * and refuse direct purchase without a plan id. They then clamp and remap the layout variant to
 * suit the action, and ask the frequency checker whether to display, preferring a placement-scoped
 * record over the shared key. The class keeps no state of its own, so each call reads config and
 * frequency data afresh.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.paywall.FrequencyChecker
import app.premium.RemoveAdBannerConfig
import paywall3.BannerPlacement
import repository.ConfigRepository
import timber.log.Timber

/*
 * Returns the RemoveAdBannerConfig to display, or null if the banner should be hidden.
 *
 * ── Two resolution paths ───────────────────────────────────────────────────
 *
 * New flow (configKey != "remove_ad_banner"):
 *   Looks up configKey with getRemoveAdsBannerConfigByKey.
 *   plan_id and compare plan_id are read from that entry.
 *
 * Legacy flow (configKey == "remove_ad_banner"):
 *   Looks up configKey with getLegacyBannerConfigByKey.
 *
 * ── Frequency ─────────────────────────────────────────────────────────────
 * Frequency is scoped to the placement (e.g. "remove_ads_banner_<placement>")
 * when a record exists for it, otherwise to the shared banner key.
 *
 * ── plan_id for direct_purchase ───────────────────────────────────────────
 * Read from the config entry. If empty → always hide.
 */

/**
 * Resolves which [RemoveAdBannerConfig] to show for a given configKey and placement.
 *
 * Returns null (hide the banner) when:
 * - No config entry exists for configKey
 * - The legacy entry has no variant
 * - direct_purchase action is chosen but plan_id is empty
 * - The display frequency check fails
 */
/** The name the Koin module binds it under. */
internal typealias RemoveAdBannerResolver = GetRemoveAdBannerUseCase

internal class GetRemoveAdBannerUseCase(
    private val preferencesRepository: ConfigRepository,
    private val frequencyManager: FrequencyChecker
) : ProductDetailsLookup {

    companion object {
        /**
         * Only an exact, case-sensitive match on this key selects the legacy path; it is also that
         * path's shared frequency key when no placement record exists.
         */
        const val CONFIG_KEY_LEGACY_DEFAULT = "remove_ad_banner"
        const val ACTION_DIRECT_PURCHASE            = "direct_purchase"
        const val ACTION_OPEN_REMOVE_ADS_POPUP      = "open_remove_ads_popup"
        const val ACTION_OPEN_REMOVE_ADS            = "open_remove_ads"   // alias for popup
        const val ACTION_OPEN_REMOVE_ADS_FULLSCREEN = "open_remove_ads_fullscreen"
        /**
         * Neither this nor open_remove_ads is matched by name: resolveNew turns them into the
         * popup action and resolveLegacy into the paywall action.
         */
        const val ACTION_OPEN_REVENUE_CAT           = "open_revenue_cat"
        const val ACTION_OPEN_PAYWALL               = "open_paywall"

        private const val TAG = "GetRemoveAdBannerUC"

        // ── New flow remap tables ────────────────────────────────────────────
        private val DIRECT_PURCHASE_VARIANTS      = setOf(3, 4)
        /**
         * Variants 1 and 2 become 3 for the popup and fullscreen actions, and 3 and 4 become 1 for
         * direct purchase; open_paywall keeps its clamped variant.
         */
        private val POPUP_VARIANTS                = setOf(1, 2)
        private val DIRECT_PURCHASE_VARIANT_REMAP = mapOf(3 to 1, 4 to 1)
        private val POPUP_VARIANT_REMAP           = mapOf(1 to 3, 2 to 3)

        // ── Legacy flow remap tables ─────────────────────────────────────────
        private val LEGACY_DIRECT_VARIANTS      = setOf(3)
        /**
         * Legacy variants are clamped to 1..3 first, so these tables only see that range: paywall
         * 1 or 2 becomes 3, and direct 3 becomes 1.
         */
        private val LEGACY_PAYWALL_VARIANTS     = setOf(1, 2)
        private val LEGACY_PAYWALL_VARIANT_REMAP = mapOf(1 to 3, 2 to 3)
        private val LEGACY_DIRECT_VARIANT_REMAP  = mapOf(3 to 1)
    }

    override operator fun invoke(configKey: String, placement: BannerPlacement): RemoveAdBannerConfig? {
        Timber.tag(TAG)
        Timber.d("invoke: configKey=%s, placement=%s", configKey, placement.name)
        return if (configKey == CONFIG_KEY_LEGACY_DEFAULT) {
            resolveLegacy(configKey, placement)
        } else {
            resolveNew(configKey, placement)
        }
    }

    // ── New flow: configKey exists in the remove_ads response map ─────────────

    private fun resolveNew(configKey: String, placement: BannerPlacement): RemoveAdBannerConfig? {
        val entry = preferencesRepository.getRemoveAdsBannerConfigByKey(configKey)
        if (entry == null) {
            Timber.tag(TAG)
            Timber.w("resolveNew: no config for key='%s' — hiding banner", configKey)
            return null
        }

        // Trimmed and lowercased before matching, so " Direct_Purchase " resolves to direct
        // purchase; a null or unknown action, including open_remove_ads and open_revenue_cat,
        // becomes the popup action.
        val action = entry.action?.trim()?.lowercase()
        val resolvedAction = when (action) {
            ACTION_DIRECT_PURCHASE            -> ACTION_DIRECT_PURCHASE
            ACTION_OPEN_PAYWALL               -> ACTION_OPEN_PAYWALL
            ACTION_OPEN_REMOVE_ADS_FULLSCREEN -> ACTION_OPEN_REMOVE_ADS_FULLSCREEN
            else                              -> ACTION_OPEN_REMOVE_ADS_POPUP
        }

        Timber.tag(TAG)
        Timber.d("resolveNew: action=%s, planId=%s", resolvedAction, entry.planId)

        // Checked before any variant or frequency work, so a hidden direct-purchase banner never
        // consults the frequency checker.
        if (resolvedAction == ACTION_DIRECT_PURCHASE && entry.planId.isNullOrBlank()) {
            Timber.tag(TAG)
            Timber.w("resolveNew: action=direct_purchase but plan_id is empty — hiding")
            return null
        }

        // A missing variant block is replaced by one with layout 1, and a missing layout also
        // falls back to 1; other values are clamped, so 0 becomes 1 and 7 becomes 4.
        val variant = entry.variant ?: VariantConfig(layoutVariant = 1)
        val resolvedVariant = variant.layoutVariant?.coerceIn(1, 4) ?: 1

        // Remap layout variants that don't fit the resolved action
        val remappedVariant: Int? = when (resolvedAction) {
            // Example: direct purchase with variant 4 is in the set, so the table gives 1 and
            // effectiveVariant is 1; with variant 2 the result is null and 2 is kept.
            ACTION_DIRECT_PURCHASE ->
                if (resolvedVariant in DIRECT_PURCHASE_VARIANTS)
                    DIRECT_PURCHASE_VARIANT_REMAP[resolvedVariant]
                else null
            ACTION_OPEN_REMOVE_ADS_FULLSCREEN,
            ACTION_OPEN_REMOVE_ADS_POPUP ->
                if (resolvedVariant in POPUP_VARIANTS)
                    POPUP_VARIANT_REMAP[resolvedVariant]
                else null
            else -> null
        }
        if (remappedVariant != null) {
            Timber.w("RemoveAdBanner(v2): remapped variant %d → %d for action '%s'",
                resolvedVariant, remappedVariant, resolvedAction)
        }
        val effectiveVariant = remappedVariant ?: resolvedVariant

        // Placement-aware featureKey for frequency tracking
        val placementSuffix = placement.name.lowercase()
        // For a placement named HOME this gives "remove_ads_banner_home"; the shared key is used
        // only when the checker has no record under that name.
        val placementKey    = "remove_ads_banner_$placementSuffix"
        val featureKey      = if (frequencyManager.hasRecord(placementKey)) placementKey else "remove_ads_banner"

        // The display frequency is converted with toFrequencyInt; a false answer hides the banner
        // even though every earlier rule passed.
        if (!frequencyManager.shouldDisplay(featureKey, entry.display.toFrequencyInt())) {
            Timber.tag(TAG)
            Timber.d("resolveNew: frequency check failed for featureKey=%s — hiding", placementKey)
            return null
        }

        Timber.tag(TAG)
        Timber.d("resolveNew: returning config — layoutVariant=%d, featureKey=%s",
            effectiveVariant, placementKey)
        // featureKey carries the placement key even when the check above used the shared key, and
        // variantConfig is the defaulted block, not the clamped number.
        return RemoveAdBannerConfig(
            layoutVariant    = effectiveVariant,
            action           = resolvedAction,
            planId           = entry.planId,
            comparePlanId    = entry.comparePlanId,
            variantConfig          = variant,
            featureKey       = placementKey,
            displayFrequency          = entry.display
        )
    }

    // ── Legacy flow: configKey == "remove_ad_banner" ──────────────────────────

    private fun resolveLegacy(configKey: String, placement: BannerPlacement): RemoveAdBannerConfig? {
        val entry = preferencesRepository.getLegacyBannerConfigByKey(configKey)
        if (entry == null) {
            Timber.tag(TAG)
            Timber.w("resolveLegacy: no config for key='%s' — hiding banner", configKey)
            return null
        }

        // Unlike resolveNew, a missing variant block hides the banner instead of defaulting to
        // layout 1.
        val variant = entry.variant
        if (variant == null) {
            Timber.tag(TAG)
            Timber.w("resolveLegacy: variant is null for key='%s' — hiding banner", configKey)
            return null
        }

        // Only a trimmed, case-insensitive match of direct_purchase keeps that action; anything
        // else, including null or open_remove_ads_fullscreen, becomes open_paywall.
        val resolvedAction = if (entry.action?.trim()
                ?.equals(ACTION_DIRECT_PURCHASE, ignoreCase = true) == true
        ) ACTION_DIRECT_PURCHASE else ACTION_OPEN_PAYWALL

        Timber.tag(TAG)
        Timber.d("resolveLegacy: action=%s, planId=%s, headline=%s",
            resolvedAction, entry.planId, variant.headlineText)

        if (resolvedAction == ACTION_DIRECT_PURCHASE && entry.planId.isNullOrBlank()) {
            Timber.tag(TAG)
            Timber.w("resolveLegacy: action=direct_purchase but plan_id is empty — hiding")
            return null
        }

        // Clamped to 1..3 rather than 1..4: a legacy variant of 4 becomes 3, which direct purchase
        // then remaps to 1 while open_paywall keeps 3.
        val rawLegacyVariant   = (variant.layoutVariant ?: 1).coerceIn(1, 3)
        val remappedLegacyVariant: Int? = when {
            resolvedAction == ACTION_OPEN_PAYWALL &&
                    rawLegacyVariant in LEGACY_PAYWALL_VARIANTS ->
                LEGACY_PAYWALL_VARIANT_REMAP[rawLegacyVariant]
            resolvedAction == ACTION_DIRECT_PURCHASE &&
                    rawLegacyVariant in LEGACY_DIRECT_VARIANTS ->
                LEGACY_DIRECT_VARIANT_REMAP[rawLegacyVariant]
            else -> null
        }
        if (remappedLegacyVariant != null) {
            Timber.w("RemoveAdBanner(legacy): remapped variant %d → %d for action '%s'",
                rawLegacyVariant, remappedLegacyVariant, resolvedAction)
        }
        val effectiveVariant = remappedLegacyVariant ?: rawLegacyVariant

        val placementSuffix = placement.name.lowercase()
        // This key lacks the "s" of the new path's "remove_ads_banner_", so legacy frequency
        // records stay apart, e.g. "remove_ad_banner_home".
        val placementKey    = "remove_ad_banner_$placementSuffix"
        val featureKey      = if (frequencyManager.hasRecord(placementKey)) placementKey else CONFIG_KEY_LEGACY_DEFAULT

        if (!frequencyManager.shouldDisplay(featureKey, entry.display.toFrequencyInt())) {
            Timber.tag(TAG)
            Timber.d("resolveLegacy: frequency check failed for featureKey=%s — hiding", placementKey)
            return null
        }

        Timber.tag(TAG)
        Timber.d("resolveLegacy: returning config — layoutVariant=%d, featureKey=%s",
            effectiveVariant, placementKey)
        // comparePlanId is always null on this path, since no compare id is read from the legacy
        // entry.
        return RemoveAdBannerConfig(
            layoutVariant = effectiveVariant,
            action        = resolvedAction,
            planId        = entry.planId,
            comparePlanId = null,
            variantConfig       = variant,
            featureKey    = placementKey,
            displayFrequency       = entry.display
        )
    }
}
