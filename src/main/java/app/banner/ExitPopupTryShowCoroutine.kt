/*
 * Picks up to two distinct price plates from the exit-popup config and tries each in turn. The
 * first one that is showable decides the resolution. If neither is showable, the resolution is
 * emitted with the caller's preference, and any price failure is recorded along the way.
 */
package app.banner

import app.paywall.NoPriceFailure
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import exitpopup.ExitPopupLogger

// Tries the primary plate first, then the other plate; only when neither is showable
// does the resolution fall through to the ad/fallback/unavailable path.
private suspend fun ExitPopupViewModel.tryShow(
        config: ExitPopupConfig,
        preferLifetime: Boolean,
        allowFallback: Boolean,
    ) {
        val primary = plateFor(config, preferLifetime)
        // Identity comparison drops the secondary when both preferences resolve to the same plate
        // object, so one plate is never attempted twice.
        val secondary = plateFor(config, !preferLifetime)?.takeIf { it !== primary }
        ExitPopupLogger.node(
            "ExitPopupViewModel.tryShow: preferLifetime=%s primaryPlate=%s secondaryPlate=%s",
            preferLifetime, if (preferLifetime) "lifetime_offer" else "offer",
            secondary?.let { if (preferLifetime) "offer" else "lifetime_offer" }
                ?: "none (same as primary or unconfigured)",
        )
        // Set by the failure callback of either attempt, so it is true if at least one plate
        // failed on price.
        var sawPriceFailure = false
        attemptShowable(config, primary, "primary") { sawPriceFailure = true }?.let {
            ExitPopupLogger.node("ExitPopupViewModel.tryShow: primary plate showable → isLifetime=%s", it.isLifetime)
            emitResolution(config, allowFallback, it.isLifetime, true, it.priceResult)
            return
        }
        attemptShowable(config, secondary, "secondary") { sawPriceFailure = true }?.let {
            ExitPopupLogger.node("ExitPopupViewModel.tryShow: secondary plate showable → isLifetime=%s", it.isLifetime)
            emitResolution(config, allowFallback, it.isLifetime, true, it.priceResult)
            return
        }
        ExitPopupLogger.node(
            "ExitPopupViewModel.tryShow: neither plate showable (sawPriceFailure=%s) → falling through to ad/fallback/unavailable",
            sawPriceFailure,
        )
        // The fallthrough keeps the caller's preferLifetime. It passes NoPriceFailure only when a
        // price failure was seen; for example, two unconfigured plates give false and null.
        emitResolution(
            config, allowFallback, preferLifetime, sawPriceFailure,
            if (sawPriceFailure) NoPriceFailure else null,
        )
    }
