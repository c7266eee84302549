package app.paywall

import app.premium.SuppressionReason.DisplayDisabled as ConfigHealthReport2
import app.premium.NoEligibleSurface
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig

/**
 * Pure priority contract for the exit-popup waterfall. No UI, no billing clients, no Android.
 *
 * Priority (highest → lowest):
 * 1. offer_first + offer available → OFFER
 * 2. ad loaded → AD
 * 3. offer available (after ad) → OFFER
 * 4. fallback enabled and available → FALLBACK
 * 5. nothing eligible → suppressed
 */
internal object ExitPopupResolver {

    fun resolve(
        config: ExitPopupConfig?,
        adLoaded: Boolean,
        preferLifetimeOffer: Boolean,
        billingFailed: Boolean,
        offerAvailablePostAdFailure: Boolean,
        fallbackAvailable: Boolean,
    ): AdAction {
        // Only an explicit false hides the popup; a null display counts as enabled.
        if (config == null || config.display == false) {
            return Suppressed(ConfigHealthReport2)
        }

        // A missing or unknown priority falls back to the standard ad-first order.
        val offerFirst = config.priority?.equals("offer_first", ignoreCase = true) == true
        val lifetimeOffer = config.lifetimeOffer
        val resolvedOffer = when {
            // The lifetime offer wins only when preferred and present; otherwise the regular offer
            // is used, with lifetime as backup.
            preferLifetimeOffer && lifetimeOffer != null -> lifetimeOffer
            else -> config.offer ?: lifetimeOffer
        }
        // Identity comparison, so a regular offer that merely equals the lifetime one is not
        // flagged as lifetime.
        val resolvedOfferIsLifetime = resolvedOffer != null && resolvedOffer === lifetimeOffer

        // The offer is eligible only after billing has failed and the offer is still available;
        // with billing working, no offer is shown here.
        val offerSurfaceAvailable = resolvedOffer != null && billingFailed && offerAvailablePostAdFailure
        val adSurfaceAvailable = config.ad != null && adLoaded

        // Offer-first: offer beats ad; fallback is checked after both.
        if (offerFirst) {
            when {
                offerSurfaceAvailable -> return ShowOffer(resolvedOffer!!, resolvedOfferIsLifetime)
                adSurfaceAvailable -> return ShowAd(config.ad!!)
            }
        } else {
            // Standard order: ad before offer.
            when {
                adSurfaceAvailable -> return ShowAd(config.ad!!)
                offerSurfaceAvailable -> return ShowOffer(resolvedOffer!!, resolvedOfferIsLifetime)
            }
        }

        val fallback = config.fallback
        // As with the config, a null fallback display counts as enabled.
        val fallbackDisplayEnabled = fallback != null && fallback.display != false
        if (fallbackDisplayEnabled && fallbackAvailable) {
            return ShowFallback(fallback!!)
        }

        // Reports an offer that existed but could not be shown after the billing failure.
        val billingBlockedOffer = resolvedOffer != null && billingFailed && !offerAvailablePostAdFailure
        return Suppressed(
            NoEligibleSurface(
                billingFailed = billingBlockedOffer,
                isAdLoaded = adLoaded,
                preferLifetime = preferLifetimeOffer,
                fallbackConfigured = fallbackDisplayEnabled,
            ),
        )
    }
}
