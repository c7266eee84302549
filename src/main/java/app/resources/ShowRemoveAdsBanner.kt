/*
 * Opens the Remove Ads dialog for a banner config once the plan is known to be a live product.
 * Fragments must be committable and no other popup may be showing; if any check fails, it only
 * returns or logs.
 */
package app.resources

import ads.RemoveAdsDialog
import app.analytics.FragmentTransactionUtils
import timber.log.Timber
import ui.BaseActivity

/**
 * Shows the Remove Ads popup for a banner config when [planId] is a live product.
 */
internal suspend fun ShowRemoveAdsBanner(
    planId: String,
    compareId: String,
    configKey: String,
    hostActivity: BaseActivity,
) {
    // Comparing with false means only a false result blocks the popup; any other result goes on to
    // the dialog checks.
    val skuMissing = BelsaRen.liveProductExists(planId, compareId) == false
    if (skuMissing) {
        Timber.d("REMOVE_ADS_BANNER_CONFIG_BLOCKED (planId not a live product) — configKey=%s", configKey)
        return
    } else {
        // If this fails, nothing is shown and the caller is not told.
        if (FragmentTransactionUtils.isSafeToCommitFragments(hostActivity) &&
            !BelsaRen.isAnyPopupShowing(hostActivity.supportFragmentManager)
        ) {
            RemoveAdsDialog.newInstanceFromBannerConfig(configKey).show(hostActivity.supportFragmentManager, "remove_ads_banner_experience")
        }
    }
}
