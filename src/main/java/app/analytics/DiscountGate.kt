package app.analytics

import android.content.Context
import app.paywall.FrequencyUtils
import app.paywall.PlanResolver
import app.paywall.ProductInfoRegistry
import app.resources.BelsaRen
import com.calnotec.inapp.sdk.data.model.PaywallScreenConfig
import paywall3.PaywallSurface
import timber.log.Timber

/**
 * Centralized discount popup/screen display decision logic.
 *
 * Discount eligibility = paywall config + frequency gate + billing.hasDiscount(effectiveComparePlan).
 */
class DiscountGate(private val context: Context) {

    /**
     * One store instance per gate; its counters and timestamps live in shared preferences, so
     * separate gates over the same context read the same state.
     */
    private val frequencyStore: FrequencyPrefs = FrequencyPrefs(context)

    /**
     * Check whether the discount popup should be shown for this surface.
     *
     * @return true only if paywall config + frequency gate + billing eligibility allow display.
     */
    fun shouldShowDiscountPopup(surface: PaywallSurface): Boolean {
        val config = getPaywallConfig(surface)
        if (config == null) {
            Timber.d("discountPopup[%s]: no config → skip", surface)
            return false
        }

        // A missing popup section passes null here; what frequency that yields is decided by
        // FrequencyUtils, so an absent popup config does not by itself block display.
        val freq = FrequencyUtils.normalizeDisplayToFrequency(config.discountPopup?.display)
        val featureKey = popupFeatureKey(surface)
        // The frequency gate runs before the billing lookup, so a blocked surface never queries
        // product info.
        if (!frequencyStore.shouldDisplay(featureKey, freq)) {
            Timber.d("discountPopup[%s]: frequency gate blocked (freq=%s) → skip", surface, freq)
            return false
        }

        // Gate by billing.hasDiscount() with the effective discount plan + comparison plan
        val discountPlanId = PlanResolver.resolvePopupProductId("discount", surface, BelsaRen.instance.config)
        val comparePlanId = config.discountPopup?.comparePlanId
        val hasDiscount = ProductInfoRegistry.hasDiscountFor(discountPlanId, comparePlanId)
        Timber.d(
            "discountPopup[%s]: frequency=allowed billing.hasDiscount(%s, compareId=%s)=%s → %s",
            surface, discountPlanId, comparePlanId ?: "none",
            hasDiscount,
            if (hasDiscount) "ELIGIBLE" else "skip (no billing discount)",
        )
        // Only the billing result decides once config and frequency have passed; the log call has
        // no effect on the outcome.
        return hasDiscount
    }

    /**
     * Check whether the discount fullscreen should be shown for this surface.
     *
     * @return true only if paywall config + frequency gate + billing eligibility allow display.
     */
    fun shouldShowDiscountScreen(surface: PaywallSurface): Boolean {
        val config = getPaywallConfig(surface)
        if (config == null) {
            Timber.d("discountScreen[%s]: no config → skip", surface)
            return false
        }

        // Uses the discountScreen section, not discountPopup, so popup and fullscreen keep
        // separate frequency rules.
        val freq = FrequencyUtils.normalizeDisplayToFrequency(config.discountScreen?.display)
        // Screen keys differ from popup keys, so showing one never resets or advances the other's
        // counter or timestamp.
        val featureKey = screenFeatureKey(surface)
        if (!frequencyStore.shouldDisplay(featureKey, freq)) {
            Timber.d("discountScreen[%s]: frequency gate blocked (freq=%s) → skip", surface, freq)
            return false
        }

        // Gate by billing.hasDiscount() with the effective discount plan + comparison plan
        val discountPlanId = PlanResolver.resolveDiscountProductId(surface, BelsaRen.instance.config)
        val discountComparePlanId = config.discountScreen?.comparePlanId
        val hasDiscount = ProductInfoRegistry.hasDiscountFor(discountPlanId, discountComparePlanId)
        Timber.d(
            "discountScreen[%s]: frequency=allowed billing.hasDiscount(%s, compareId=%s)=%s → %s",
            surface, discountPlanId, discountComparePlanId ?: "none",
            hasDiscount,
            if (hasDiscount) "ELIGIBLE" else "skip (no billing discount)",
        )
        return hasDiscount
    }

    /**
     * Record that the discount popup was shown.
     */
    fun recordDiscountPopupShown(surface: PaywallSurface) {
        // With no config nothing is recorded, so a display made while config is absent leaves the
        // frequency state unchanged.
        val config = getPaywallConfig(surface) ?: return
        // The frequency is recomputed from current config; if config changed since the gate check,
        // the recording follows the new rule.
        val freq = FrequencyUtils.normalizeDisplayToFrequency(config.discountPopup?.display)
        frequencyStore.recordDisplay(popupFeatureKey(surface), freq)
        Timber.d("discountPopup[%s]: recorded shown (freq=%s)", surface, freq)
    }

    /**
     * Record that the discount screen was shown.
     */
    fun recordDiscountScreenShown(surface: PaywallSurface) {
        val config = getPaywallConfig(surface) ?: return
        val freq = FrequencyUtils.normalizeDisplayToFrequency(config.discountScreen?.display)
        frequencyStore.recordDisplay(screenFeatureKey(surface), freq)
        Timber.d("discountScreen[%s]: recorded shown (freq=%s)", surface, freq)
    }

    /**
     * Record that the discount screen was closed; the display was already counted when shown.
     */
    fun recordDiscountScreenClosed(surface: PaywallSurface) {
        Timber.d("discountScreen[%s]: closed", surface)
    }

    /**
     * Null when the SDK has no config yet; callers treat that as "do not show".
     */
    private fun getPaywallConfig(surface: PaywallSurface): PaywallScreenConfig? {
        val config = BelsaRen.instance.config ?: return null
        return when (surface) {
            PaywallSurface.ONBOARDING -> config.onboardingPaywall
            PaywallSurface.SPLASH -> config.splashPaywall
            PaywallSurface.MAIN -> config.mainPaywall
        }
    }

    companion object {
        /**
         * These strings are persisted preference key suffixes; renaming one drops the stored
         * history for that surface.
         */
        private fun popupFeatureKey(surface: PaywallSurface): String = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_discount_popup"
            PaywallSurface.SPLASH -> "splash_discount_popup"
            PaywallSurface.MAIN -> "main_discount_popup"
        }

        private fun screenFeatureKey(surface: PaywallSurface): String = when (surface) {
            PaywallSurface.ONBOARDING -> "ob_discount_screen"
            PaywallSurface.SPLASH -> "splash_discount_screen"
            PaywallSurface.MAIN -> "main_discount_screen"
        }
    }
}
