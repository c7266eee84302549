package app.resources

import ads.PopupDialogFragment2
import j.BaseActivity
import app.analytics.FragmentTransactionUtils
import paywall3.RemoveAdsBannerSource
import timber.log.Timber

/**
 * Show the remove-ads popup unless the plan is known not to be a live product.
 * When blocked, [onBlocked] is invoked with [productId].
 */
internal suspend fun ShowRemoveAdsPopup(
    configKey: String,
    activity: BaseActivity,
    productId: String,
    compareId: String?,
    popupConfig: RemoveAdsBannerSource,
    title: String,
    onBlocked: ((String) -> Unit)?,
) {
    // Only a definite false blocks; a null result still shows the popup.
    val planAllowed = BelsaRen.liveProductExists(productId, compareId)

    if (planAllowed == false) {
        Timber.d("REMOVE_ADS_SURFACE_BLOCKED (planId not a live product) — configKey=%s", configKey)
        onBlocked?.invoke(productId)
        return
    }

    // These early returns skip showing but do not call onBlocked.
    if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) return
    val fm = activity.supportFragmentManager
    if (BelsaRen.isAnyPopupShowing(fm)) return

    PopupDialogFragment2
        .newInstance(title, popupConfig = popupConfig)
        .show(fm, "discount_remove_ads_popup")
}
