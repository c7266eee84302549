/*
 * Runs the same checks as the Remove Ads banner and opens the same banner-config dialog. It
 * differs only in its log text and its fragment tag, so both entries can be told apart in the
 * fragment manager.
 */
package app.resources

import ads.RemoveAdsDialog
import app.analytics.FragmentTransactionUtils
import timber.log.Timber
import ui.BaseActivity

/**
 * Floating timer variant — same [RemoveAdsDialog] as banner, but shown as the floating timer entry.
 */
internal suspend fun ShowRemoveAdsFloatingTimer(
    planId: String,
    compareId: String,
    configKey: String,
    hostActivity: BaseActivity,
) {
    // Only a false result blocks the popup; any other result goes on to the commit and popup
    // checks.
    val skuMissing = BelsaRen.liveProductExists(planId, compareId) == false
    if (skuMissing) {
        Timber.d("REMOVE_ADS_FLOATING_TIMER_BLOCKED (planId not a live product) — configKey=%s", configKey)
        return
    } else {
        if (FragmentTransactionUtils.isSafeToCommitFragments(hostActivity) &&
            !BelsaRen.isAnyPopupShowing(hostActivity.supportFragmentManager)
        ) {
            // The tag "remove_ads_floating_timer" is the only thing that sets this dialog apart
            // from the banner one.
            RemoveAdsDialog.newInstanceFromBannerConfig(configKey).show(hostActivity.supportFragmentManager, "remove_ads_floating_timer")
        }
    }
}
