package app.paywall3

import com.calnotec.revenuecat.sdk.api.PaywallOutcome
import com.calnotec.revenuecat.sdk.api.LaunchOrigin
import com.calnotec.revenuecat.sdk.api.PresentationMode
import com.revenuecat.purchases.Offering
import premium.RevenueCatManager

/**
 * Immutable parameters for a single footer-paywall presentation, built by
 * [FooterPaywallPresenter] and handed to [FooterPaywallDialog] + its listener via
 * [PaywallCache].
 *
 * Holds no outcome state itself — emitting, deduplicating and triggering dismissal stay
 * owned by the listener/dialog pair that reads this.
 */
/** The dialog paywall's name for the same request. */
internal typealias PaywallRequest = Request

internal data class Request(
    val offering: Offering,
    val entitlementId: String,
    val surfaceKey: String,
    val origin: LaunchOrigin,
    val presentationMode: PresentationMode,
    val statusRepository: RevenueCatManager?,
    val onOutcome: (PaywallOutcome) -> Unit,
    val onError: (Throwable) -> Unit,
)
