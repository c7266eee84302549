package app.resources

import app.analytics.FragmentTransactionUtils
import timber.log.Timber
import ui.BaseActivity

/**
 * Shows the Remove Ads popup when [planId] is a live product and fragments can be committed;
 * otherwise calls [onDismissed].
 */
internal suspend fun ShowRemoveAdsPopup2(
    planId: String,
    compareId: String,
    onDismissed: (() -> Unit)?,
    hostActivity: BaseActivity,
    forceShow: Boolean,
) {
    // Only an explicit false counts as missing; a null result from liveProductExists proceeds.
    val skuMissing = BelsaRen.liveProductExists(planId, compareId) == false
    if (skuMissing) {
        Timber.d("REMOVE_ADS_POPUP_BLOCKED (planId not a live product)")
        onDismissed?.invoke()
    } else {
        // An unsafe commit state still invokes onDismissed so the caller can continue its flow.
        if (!FragmentTransactionUtils.isSafeToCommitFragments(hostActivity)) {
            onDismissed?.invoke()
        } else {
            // When another popup is already showing, nothing happens and onDismissed is not
            // called.
            if (!BelsaRen.isAnyPopupShowing(hostActivity.supportFragmentManager)) {
                BelsaRen.`showRemoveAdsPopup$proceed`(hostActivity, forceShow, onDismissed)
            }
        }
    }
}
