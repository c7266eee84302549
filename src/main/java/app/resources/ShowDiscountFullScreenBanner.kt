/*
 * Confirms a billing discount for the product pair before it shows a full-screen discount banner.
 * Without a discount it reports the product as blocked. It returns silently when fragments can't
 * be committed or another popup is showing.
 */
package app.resources

import androidx.fragment.app.FragmentManager
import app.analytics.FragmentTransactionUtils
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import j.BaseActivity
import app.paywall3.KoinLocator as KoinHolder
import timber.log.Timber

/**
 * Discount full-screen banner via [configKey], shown only once a billing discount is confirmed.
 *
 * When blocked, [onBlocked] is invoked with [productId].
 */
internal suspend fun ShowDiscountFullScreenBanner(
    configKey: String,
    activity: BaseActivity,
    fragmentManager: FragmentManager,
    productId: String,
    compareId: String?,
    onConfirmed: ((String) -> Unit)?,
    onBlocked: ((String) -> Unit)?,
    showBanner: suspend (String) -> Unit,
) {
    // The use case is resolved from Koin on each call and suspends, so the activity's state may
    // change before the checks below run.
    val hasDiscount = KoinHolder.getKoin().get<SuspendStringPairUseCase>().invoke(productId, compareId)
    Timber.d(
        "showDiscountFullScreenBanner[configKey=%s]: hasDiscount(%s, compareId=%s)=%s",
        configKey,
        productId,
        compareId ?: "none",
        hasDiscount,
    )
    if (!hasDiscount) {
        Timber.d("FULLSCREEN_BLOCKED (no billing discount) — configKey=%s", configKey)
        onBlocked?.invoke(productId)
        return
    }

    // These checks run only after the suspending lookup, and failing them returns without calling
    // onBlocked.
    if (!FragmentTransactionUtils.isSafeToCommitFragments(activity)) return
    if (BelsaRen.isAnyPopupShowing(fragmentManager)) return

    BelsaRen.showDiscountFullScreenBannerNow(
        activity, fragmentManager, configKey,
        onConfirmed = onConfirmed,
        showBanner = showBanner,
    )
}
