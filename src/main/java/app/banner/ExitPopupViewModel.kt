package app.banner

import app.paywall6.ExitPopupResolution
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.paywall.ConfigRepo
import app.paywall.ExitPopupResolver as DecisionResolver
import app.paywall.BrilaVioPriceResolver
import app.paywall.OfferResult
import app.paywall.ResolvedOffer
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate
import com.calnotec.inapp.sdk.data.model.ExitPopupConfig
import exitpopup.ExitPopupLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Decides what the exit popup shows and publishes each decision on [resolutions].
 */
class ExitPopupViewModel(
    private val offerFrequencyGate: ConfigRepo,
    private val fallbackFrequencyGate: ConfigRepo,
    private val priceResolver: BrilaVioPriceResolver,
) : ViewModel() {

    internal val resolutionChannel = Channel<ExitPopupResolution>(Channel.BUFFERED)

    /** Emits one item per resolved exit-popup decision. */
    val resolutions: Flow<ExitPopupResolution> = resolutionChannel.receiveAsFlow()

    fun tryShow(
        config: ExitPopupConfig,
        isAdLoaded: Boolean,
        preferLifetime: Boolean,
    ) {
        viewModelScope.launch {
            // Set when the plate passed the frequency gate but its price could not be resolved.
            var priceUnresolved = false
            // The callback records the case where the frequency gate passed but the price lookup
            // failed. That case still counts as allowed by frequency, even though no offer is
            // returned.
            val showable = attemptShowable(
                config,
                plateFor(config, preferLifetime),
                if (preferLifetime) "lifetime" else "monthly",
            ) { priceUnresolved = true }
            emitResolution(
                config,
                isAdLoaded,
                preferLifetime,
                showable != null || priceUnresolved,
                showable?.priceResult,
            )
        }
    }

    data class ShowableOffer(val isLifetime: Boolean, val priceResult: ResolvedOffer)

    /**
     * Returns the offer for [plate] when it is configured, passes the frequency gate and has a
     * non-blank price; otherwise null. [onPriceNotResolved] runs when only the price lookup failed.
     */
    internal suspend fun attemptShowable(
        config: ExitPopupConfig,
        plate: BrilaVioPlate?,
        lane: String,
        onPriceNotResolved: () -> Unit,
    ): ShowableOffer? {
        if (plate == null) {
            ExitPopupLogger.node("ExitPopupViewModel.attemptShowable[%s]: no plate configured → skip", lane)
            return null
        }
        /**
         * A passing plate's frequency is checked only after a plate has been chosen. A missing
         * plate never reaches the gate.
         */
        if (!offerFrequencyGate.shouldShow(plate.frequency)) {
            ExitPopupLogger.node("ExitPopupViewModel.attemptShowable[%s]: frequency gate blocked → skip", lane)
            return null
        }
        /**
         * Lifetime is decided by reference identity with config.lifetimeOffer, not by equality. A
         * plate that is equal but a different object is treated as monthly.
         */
        val isLifetime = plate === config.lifetimeOffer
        val priceResult = priceResolver.resolve(
            plate.planId,
            plate.comparePlanId,
            !isLifetime,
        )
        val resolved = priceResult as? ResolvedOffer
        /**
         * A resolved offer with a blank price counts as unresolved, the same as a lookup that
         * returned no ResolvedOffer.
         */
        if (resolved != null && !resolved.price.offerPrice.isBlank()) {
            return ShowableOffer(isLifetime, resolved)
        }
        ExitPopupLogger.node("ExitPopupViewModel.attemptShowable[%s]: price not resolved (planId=%s) → skip", lane, plate.planId)
        onPriceNotResolved()
        return null
    }

    /**
     * Resolves the exit popup decision via [DecisionResolver] and sends the result to
     * [resolutionChannel].
     */
    internal fun emitResolution(
        config: ExitPopupConfig,
        isAdLoaded: Boolean,
        preferLifetime: Boolean,
        offerAllowedByFrequency: Boolean,
        priceResult: OfferResult?,
    ) {
        // The value is false for a null result, for a result that is not a ResolvedOffer, and for
        // a blank offer price.
        val offerPriceResolved = !(priceResult as? ResolvedOffer)?.price?.offerPrice.isNullOrBlank()
        val decision = DecisionResolver.resolve(
            config,
            isAdLoaded,
            preferLifetime,
            offerAllowedByFrequency,
            offerPriceResolved,
            fallbackFrequencyGate.shouldShow(config.fallback?.frequency),
        )
        ExitPopupLogger.node(
            "ExitPopupViewModel.emitResolution: isAdLoaded=%s offerAllowedByFrequency=%s offerPriceResolved=%s → decision=%s",
            isAdLoaded, offerAllowedByFrequency, offerPriceResolved, decision,
        )
        viewModelScope.launch {
            // The send happens in a coroutine because the channel is BUFFERED and send can suspend
            // once the buffer is full. Each call yields exactly one item on resolutions.
            resolutionChannel.send(ExitPopupResolution(decision, priceResult))
        }
    }

    /** Picks the lifetime plate when [preferLifetime] is set, the regular offer plate otherwise. */
    internal fun plateFor(config: ExitPopupConfig, preferLifetime: Boolean): BrilaVioPlate? =
        if (preferLifetime) config.lifetimeOffer else config.offer
}
