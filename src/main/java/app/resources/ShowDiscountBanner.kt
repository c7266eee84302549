/*
 * Asks a Koin-resolved use case whether a plan has a billing discount and opens the banner
 * discount dialog only when it does. When there is no discount, the caller gets the plan id back
 * through the callback instead.
 */
package app.resources

import ads.DiscountPopupDialog
import app.analytics.FragmentTransactionUtils
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import app.paywall3.KoinLocator as IapKoinComponent
import timber.log.Timber
import ui.BaseActivity

/**
 * Shows the banner discount popup when the plan has a billing discount; otherwise calls
 * [onNoDiscount] with the plan id.
 */
internal suspend fun ShowDiscountBanner(
    planId: String,
    compareId: String?,
    configKey: String,
    onNoDiscount: ((String) -> Unit)?,
    hostActivity: BaseActivity,
) {
    val hasDiscountUseCase = IapKoinComponent.getKoin().get<SuspendStringPairUseCase>()
    // compareId may be null and is passed through as is; the log below prints "none" for it.
    val hasDiscount = hasDiscountUseCase(planId, compareId)
    Timber.d("showDiscountPopup[configKey=%s]: hasDiscount(%s, compareId=%s)=%s", configKey, planId, compareId ?: "none", hasDiscount)
    if (!hasDiscount) {
        Timber.d("BANNER_POPUP_BLOCKED (no billing discount) — configKey=%s", configKey)
        // With no discount, no dialog is shown; the callback receives the plan id, and a null
        // callback means nothing more happens.
        onNoDiscount?.invoke(planId)
    } else {
        // When a discount exists but fragments cannot be committed or a popup is already showing,
        // nothing is shown and no callback runs.
        if (FragmentTransactionUtils.isSafeToCommitFragments(hostActivity) &&
            !BelsaRen.isAnyPopupShowing(hostActivity.supportFragmentManager)
        ) {
            DiscountPopupDialog.newInstanceFromBanner(configKey).show(hostActivity.supportFragmentManager, "discount_popup_banner")
        }
    }
}
