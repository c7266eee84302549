/*
 * Gates the discount banner on plan eligibility before any display setup. An ineligible plan sets
 * the view model's state to HiddenDiscount, emits a BannerError event and stops. An eligible plan
 * hands the remaining arguments, without planId, to showBanner.
 */
package app.banner

import timber.log.Timber

import app.paywall6.PaywallAction.BannerError
import app.paywall6.Hidden as HiddenDiscount
import com.calnotec.inapp.sdk.data.model.BannerConfig
import com.calnotec.inapp.sdk.data.model.VariantConfig

/**
 * Checks discount eligibility for the configured `planId` before showing the banner; hides it and
 * emits an error event when the plan is not eligible.
 */
internal suspend fun DiscountBannerInitCoroutine(
    viewModel: DiscountBannerViewModel,
    planId: String,
    configKey: String,
    bannerConfig: BannerConfig,
    variantConfig: VariantConfig,
    layoutVariant: Int,
    action: String,
    isDirectPurchase: Boolean,
    featureKey: String,
    displayFrequency: Int,
) {
    // A null comparePlanId is passed through as is; it appears only as "none" in the log below.
    val isEligible = viewModel.discountEligibilityUseCase(planId, bannerConfig.comparePlanId)
    if (!isEligible) {
        Timber.tag("DiscountBannerViewModel")
        Timber.w(
            "init: planId='%s' compareId=%s not discount-eligible — hiding key='%s'",
            planId,
            bannerConfig.comparePlanId ?: "none",
            configKey,
        )
        // The state is hidden before the event goes out, so an event collector that reads uiState
        // already sees the hidden banner.
        viewModel._uiState.value = HiddenDiscount
        viewModel._events.tryEmit(BannerError(configKey = configKey, planId = planId))
        return
    }
    viewModel.showBanner(configKey, bannerConfig, variantConfig, layoutVariant, action, isDirectPurchase, featureKey, displayFrequency)
}
