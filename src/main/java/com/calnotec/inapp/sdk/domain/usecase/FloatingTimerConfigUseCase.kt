/*
 * Builds a FloatingTimerConfig from the legacy banner config stored under a key. It returns null,
 * which hides the timer, when the config is missing, its plan id is null or blank, or
 * FrequencyChecker says not to display. Otherwise it clamps the layout variant, maps the action
 * onto a known value and copies the variant's timer, badge appearance and display rule into the
 * result. The frequency check uses a per-key feature name once that name has a record, and a
 * shared name before then.
 */
package com.calnotec.inapp.sdk.domain.usecase

import com.calnotec.inapp.sdk.data.model.DisplayFrequency
import app.paywall.FrequencyChecker
import app.premium.FloatingTimerConfig
import repository.ConfigRepository
import timber.log.Timber

/**
 * Use case: derive a FloatingTimerConfig from the legacy banner config stored for a key.
 *
 * The variant's structured `timer` object is exposed as `FloatingTimerConfig.timer`.
 */
class FloatingTimerConfigUseCase(
    private val preferencesRepository: ConfigRepository,
    private val frequencyChecker: FrequencyChecker
) : ProductLookup {

    companion object {
        const val ACTION_OPEN_FULLSCREEN = "open_fullscreen"
        const val ACTION_OPEN_POPUP = "open_popup"
        const val ACTION_OPEN_REVENUE_CAT = "open_revenue_cat"
    }

    override fun invoke(configKey: String): FloatingTimerConfig? {
        Timber.tag("FloatingTimerFlow").d("GetFloatingTimerConfigUseCase.invoke: enter configKey='%s'", configKey)

        val cfg = preferencesRepository.getLegacyBannerConfigByKey(configKey)
        if (cfg == null) {
            Timber.tag("FloatingTimerFlow").i(
                "GetFloatingTimerConfigUseCase.invoke: no config for key='%s' — hiding",
                configKey,
            )
            return null
        }
        Timber.tag("FloatingTimerFlow").d(
            "GetFloatingTimerConfigUseCase.invoke: raw config found for key='%s' — " +
                "planId='%s' display=%s layoutVariant=%s",
            configKey, cfg.planId, cfg.display, cfg.variant?.layoutVariant,
        )

        // Hide the timer when the config has no plan_id.
        val planId = cfg.planId?.takeIf { it.isNotBlank() }
        if (planId == null) {
            Timber.tag("FloatingTimerFlow").i(
                "GetFloatingTimerConfigUseCase.invoke: plan_id is empty for key='%s' — hiding",
                configKey,
            )
            return null
        }

        val displayRule: DisplayFrequency = cfg.display
        // Frequency is tracked per key once a record exists, else under the shared feature key.
        val featureKey = "floating_timer_view_$configKey"
        // For key "home", the check uses "floating_timer_view_home" if the checker has a record
        // for it, else "floating_timer_view". The returned featureKey is always the per-key form.
        val frequencyFeature = if (frequencyChecker.hasRecord(featureKey)) featureKey else "floating_timer_view"
        if (!frequencyChecker.shouldDisplay(frequencyFeature, displayRule.toFrequencyInt())) {
            Timber.tag("FloatingTimerFlow").d(
                "GetFloatingTimerConfigUseCase.invoke: frequency check failed for featureKey='%s' — hiding",
                featureKey,
            )
            return null
        }

        val variant = cfg.variant?.layoutVariant ?: 1
        // A missing variant gives 1, and out-of-range values are clamped: 9 becomes 7 and 0
        // becomes 1.
        val layoutVariant = variant.coerceIn(1, 7)

        val rawAction = cfg.action?.trim()?.lowercase()
        // The action is trimmed and lowercased first, so " Open_Popup " matches the popup case.
        // Only that case yields a popup; null and every other value, including "open_revenue_cat",
        // map to fullscreen.
        val action = when (rawAction) {
            ACTION_OPEN_FULLSCREEN -> ACTION_OPEN_FULLSCREEN
            ACTION_OPEN_POPUP      -> ACTION_OPEN_POPUP
            else -> ACTION_OPEN_FULLSCREEN
        }

        // isDynamic is true whenever the variant carries a badge appearance; here it is only
        // written to the log.
        val isDynamic = cfg.variant?.badgeAppearance != null

        Timber.tag("FloatingTimerFlow").d(
            "GetFloatingTimerConfigUseCase.invoke: returning config — key=%s, variant=%d, action=%s, isDynamic=%b",
            configKey, layoutVariant, action, isDynamic,
        )

        return FloatingTimerConfig(
            configKey = configKey,
            layoutVariant = layoutVariant,
            action = action,
            planId = planId,
            comparePlanId = cfg.comparePlanId,
            dismissOnAction = cfg.dismissOnAction,
            timerConfig = cfg.variant?.timer,
            featureKey = featureKey,
            displayFrequency = displayRule,
            variantConfig = cfg.variant,
            badgeAppearance = cfg.variant?.badgeAppearance,
        )
    }
}
