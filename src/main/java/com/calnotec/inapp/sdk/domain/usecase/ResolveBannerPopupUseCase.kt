/*
 * Maps the legacy banner config stored for a key into a RemoveAdsPopupConfig. The action decides
 * the variant: a fullscreen action reads the fullscreen variant, and any other action reads the
 * popup variant. Either way it falls back to the generic variant. It returns null for a blank key
 * or a missing config.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.google.gson.Gson
import com.calnotec.inapp.sdk.data.model.VariantConfig
import app.premium.RemoveAdsPopupConfig as RemoveAdsPopupConfig2
import repository.ConfigRepository
import timber.log.Timber

class ResolveBannerPopupUseCase(
    private val preferencesRepository: ConfigRepository
) : VariantLookup {

    private companion object {
        const val TAG = "ResolveBannerPopupUC"
    }

    override fun invoke(configKey: String?): RemoveAdsPopupConfig2? {
        if (configKey.isNullOrBlank()) {
            Timber.tag(TAG).i("invoke: null/blank configKey — returning null")
            return null
        }

        val cfg = preferencesRepository.getLegacyBannerConfigByKey(configKey)
        // The config is serialized before the null check, so a missing config is logged as "null".
        Timber.tag(TAG).i("invoke:  BannerConfig found for RemoteConfig='%s'", Gson().toJson(cfg))
        if (cfg == null) {
            Timber.tag(TAG).i("invoke: no BannerConfig found for key='%s'", configKey)
            return null
        }

        // Only the two fullscreen action strings pick cfg.fullscreen. Any other action, null
        // included, picks cfg.popup.
        val activeVariant: VariantConfig? = when (cfg.action) {
            "open_remove_ads_fullscreen",
            "open_fullscreen"              -> cfg.fullscreen ?: cfg.variant
            else                           -> cfg.popup ?: cfg.variant
        }

        val planId = cfg.planId?.takeIf { !it.isBlank() }

        Timber.tag(TAG).d(
            "invoke: key=%s layoutVariant=%d planId=%s",
            configKey, activeVariant?.layoutVariant ?: 1, planId ?: "none"
        )

        // With no variant, the result gets layout 1 and empty texts. isFullScreen tests the same
        // two action strings as the variant choice above.
        return RemoveAdsPopupConfig2(
            layoutVariant = activeVariant?.layoutVariant ?: 1,
            headline  = activeVariant?.headlineText ?: "",
            body      = activeVariant?.bodyText ?: "",
            ctaText = activeVariant?.ctaButtonText ?: "",
            planId        = planId,
            comparePlanId = cfg.comparePlanId?.takeIf { !it.isBlank() },
            isFullScreen  = cfg.action == "open_remove_ads_fullscreen"
                            || cfg.action == "open_fullscreen",
        )
    }
}
