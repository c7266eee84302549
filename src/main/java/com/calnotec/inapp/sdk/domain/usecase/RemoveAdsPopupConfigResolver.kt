package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.ConfigModel
import com.calnotec.inapp.sdk.data.model.RemoveAdsBannerConfig
import app.premium.RemoveAdsPopupConfig
import repository.ConfigRepository
import timber.log.Timber

/*
 * Parses popup-specific configuration from two possible sources:
 *
 * PATH A — Banner-source (a non-blank banner config key is provided)
 *   We look up the banner config by key and read the popup variant from
 *   its experience block.
 *
 * PATH B — Direct source (no banner config key provided)
 *   We read from the dedicated removeAdsPopup fields of the config model.
 *
 * Both paths return a RemoveAdsPopupConfig that the UI can consume without
 * needing to know which path it took.
 */
/** The name the Koin module binds it under. */
internal typealias RemoveAdsPopupConfigResolver = ParseRemoveAdsPopupConfigUseCase

internal class ParseRemoveAdsPopupConfigUseCase(
    private val preferencesRepository: ConfigRepository
) : VariantFetcher {

    /**
     * @param bannerConfigKey If non-blank, this is a banner-source trigger.
     *                        The popup will read variant from banner.experience.variant.
     *                        Otherwise this is a direct-source trigger using remove_ads.variant.
     */
    override operator fun invoke(bannerConfigKey: String?): RemoveAdsPopupConfig? {
        val sdkConfig = preferencesRepository.getConfigModel()

        if (sdkConfig == null) {
            Timber.tag(TAG)
            Timber.w("invoke: sdkConfig is null — cannot resolve popup config")
            return null
        }

        Timber.tag(TAG)
        Timber.d("invoke: bannerConfigKey=%s", bannerConfigKey ?: "<direct>")
        // A blank key counts as absent and takes the direct source, not the banner lookup.
        return if (!bannerConfigKey.isNullOrBlank()) {
            parseFromBannerSource(bannerConfigKey, sdkConfig)
        } else {
            parseFromDirectSource(sdkConfig)
        }
    }

    /**
     * PATH A: Look up the banner config by key.
     *
     * planId fallback chain:
     *   1. experience.planId          — plan_id nested inside the experience block
     *   2. bestBanner.planId          — plan_id set directly on the banner config
     *   3. removeAdsBanner.planId     — global banner fallback
     *   4. removeAdsPopup.planId      — global popup fallback
     */
    private fun parseFromBannerSource(key: String, sdkConfig: ConfigModel): RemoveAdsPopupConfig? {
        val bannerEntry = preferencesRepository.getRemoveAdsBannerConfigByKey(key)

        if (bannerEntry == null) {
            Timber.tag(TAG)
            Timber.w("parseFromBannerSource: no banner config found for key='%s'", key)
            return null
        }

        // Only the experience variant is read; a banner with a top-level variant but no experience
        // still yields no popup.
        val variant = bannerEntry.experience?.variant
        
        // If variant is missing, the popup is invalid
        if (variant == null) {
            Timber.tag(TAG)
            Timber.w("parseFromBannerSource: key='%s' has no experience.variant — cannot show popup", key)
            return null
        }

        // ── planId resolution ─────────────────────────────────────────────────────
        val resolvedPlanId = resolvePlanId(bestBanner = bannerEntry, sdkConfig = sdkConfig)
        val resolvedCompareId = resolveComparePlanId(bestBanner = bannerEntry, sdkConfig = sdkConfig)

        Timber.tag(TAG)
        Timber.d("parseFromBannerSource: key='%s' layoutVariant=%d planId=%s comparePlanId=%s headline='%s'",
            key, variant.layoutVariant ?: 1, resolvedPlanId, resolvedCompareId, variant.headlineText)

        // A missing layout becomes 1 and missing texts become empty strings; layout is not clamped
        // here, unlike the banner resolvers.
        return RemoveAdsPopupConfig(
            layoutVariant = variant.layoutVariant ?: 1,
            headline = variant.headlineText.orEmpty(),
            body = variant.bodyText.orEmpty(),
            ctaText = variant.ctaButtonText.orEmpty(),
            planId = resolvedPlanId,
            comparePlanId = resolvedCompareId
        )
    }

    /**
     * PATH B: Read from the dedicated remove_ads section.
     */
    private fun parseFromDirectSource(sdkConfig: ConfigModel): RemoveAdsPopupConfig? {
        val variant = sdkConfig.removeAdsPopup.variant

        // If variant is missing, the popup is invalid
        if (variant == null) {
            Timber.tag(TAG)
            Timber.w("parseFromDirectSource: remove_ads.variant is null — cannot show popup")
            return null
        }

        // Blank ids become null, matching the banner path, and the direct path has no further
        // fallback.
        val planId = sdkConfig.removeAdsPopup.planId?.takeIf { it.isNotBlank() }
        val comparePlanId = sdkConfig.removeAdsPopup.comparePlanId?.takeIf { it.isNotBlank() }

        Timber.tag(TAG)
        Timber.d("parseFromDirectSource: layoutVariant=%d planId=%s comparePlanId=%s headline='%s'",
            variant.layoutVariant ?: 1, planId, comparePlanId, variant.headlineText)

        return RemoveAdsPopupConfig(
            layoutVariant = variant.layoutVariant ?: 1,
            headline = variant.headlineText.orEmpty(),
            body = variant.bodyText.orEmpty(),
            ctaText = variant.ctaButtonText.orEmpty(),
            planId = planId,
            comparePlanId = comparePlanId
        )
    }

    /**
     * Resolves planId with the following priority:
     *   1. experience.planId
     *   2. banner.planId
     *   3. removeAdsBanner.planId, then removeAdsPopup.planId (fallback)
     *   4. null when all are blank
     */
    private fun resolvePlanId(bestBanner: RemoveAdsBannerConfig, sdkConfig: ConfigModel): String? {
        // Each source counts only when non-blank, so an empty experience.planId falls through to
        // banner.planId.
        bestBanner.experience?.planId?.takeIf { it.isNotBlank() }?.let {
            Timber.tag(TAG)
            Timber.d("resolvePlanId: source=experience.planId value=%s", it)
            return it
        }
        bestBanner.planId?.takeIf { it.isNotBlank() }?.let {
            Timber.tag(TAG)
            Timber.d("resolvePlanId: source=banner.planId value=%s", it)
            return it
        }
        // Banner-level global config wins over popup-level global config, and null results when
        // all four are blank.
        val fallback = sdkConfig.removeAdsBanner.planId?.takeIf { it.isNotBlank() }
            ?: sdkConfig.removeAdsPopup.planId?.takeIf { it.isNotBlank() }
        Timber.tag(TAG)
        Timber.d("resolvePlanId: source=fallback value=%s", fallback)
        return fallback
    }

    /**
     * Resolves comparePlanId with the same fallback chain as [resolvePlanId].
     */
    private fun resolveComparePlanId(bestBanner: RemoveAdsBannerConfig, sdkConfig: ConfigModel): String? {
        // Looked up independently of the plan id, so plan and compare plan may come from different
        // levels.
        bestBanner.experience?.comparePlanId?.takeIf { it.isNotBlank() }?.let {
            Timber.tag(TAG)
            Timber.d("resolveComparePlanId: source=experience.comparePlanId value=%s", it)
            return it
        }
        bestBanner.comparePlanId?.takeIf { it.isNotBlank() }?.let {
            Timber.tag(TAG)
            Timber.d("resolveComparePlanId: source=banner.comparePlanId value=%s", it)
            return it
        }
        val fallback = sdkConfig.removeAdsBanner.comparePlanId?.takeIf { it.isNotBlank() }
            ?: sdkConfig.removeAdsPopup.comparePlanId?.takeIf { it.isNotBlank() }
        Timber.tag(TAG)
        Timber.d("resolveComparePlanId: source=fallback value=%s", fallback)
        return fallback
    }

    companion object {
        private const val TAG = "RemoveAdsPopupConfig"
    }
}
