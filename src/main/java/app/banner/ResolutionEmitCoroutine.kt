/*
 * Packs an ad action and an offer result into one resolution and sends it on the view model's
 * channel; the send may suspend.
 */
package app.banner

import app.paywall.AdAction
import app.paywall.OfferResult
import app.paywall6.ExitPopupResolution

internal suspend fun ExitPopupViewModel.sendResolution(resolveInput: AdAction, resolveConfig: OfferResult) {
    resolutionChannel.send(ExitPopupResolution(resolveInput, resolveConfig))
}
