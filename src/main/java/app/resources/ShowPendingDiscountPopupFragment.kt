/*
 * Replays a pending discount popup from a fragment: it rechecks the discount, clears the pending
 * popup when none remains, and otherwise shows the popup only while the host activity is resumed
 * and its state is not saved. The result listener is bound to the fragment's view lifecycle, so it
 * is removed once that view is destroyed.
 */
package app.resources

import ads.PopupDialogFragment2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.analytics.DiscountGate
import app.paywall.ProductInfoRegistry
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import j.BaseActivity
import paywall3.PaywallSurface
import app.paywall3.KoinLocator as KoinHolder
import timber.log.Timber

/** Pending discount replay for a fragment: re-check the billing discount, then show the popup if still eligible. */
internal suspend fun ShowPendingDiscountPopupFragment(
    productId: String?,
    compareId: String?,
    source: PaywallSurface,
    onSkipped: (() -> Unit)?,
    activity: BaseActivity,
    onShown: (() -> Unit)?,
    onProductSelected: ((String) -> Unit)?,
    fragment: Fragment,
) {
    // A null or blank productId is checked through ProductInfoRegistry, and any other id goes
    // through the suspending use case from Koin.
    val hasDiscount = if (productId.isNullOrBlank()) {
        ProductInfoRegistry.hasDiscountFor(productId, compareId)
    } else {
        KoinHolder.getKoin().get<SuspendStringPairUseCase>().invoke(productId, compareId)
    }
    Timber.d(
        "checkAndShowPendingDiscountPopup[%s]: hasDiscount(%s, compareId=%s)=%s",
        source,
        productId,
        compareId ?: "none",
        hasDiscount,
    )
    if (!hasDiscount) {
        Timber.d("POPUP_CLEARED (no billing discount at display time)")
        BelsaRen.clearPendingDiscountPopup()
        onSkipped?.invoke()
        return
    }
    // A finishing or destroyed activity returns without clearing the pending popup or calling any
    // callback.
    if (!activity.isFinishing && !activity.isDestroyed) {
        val fm = activity.supportFragmentManager
        val canShow = !fm.isStateSaved &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (canShow) {
            // This check comes after the suspending lookup because another popup may have opened
            // in the meantime, and this return leaves the pending popup in place.
            if (BelsaRen.isAnyPopupShowing(fm)) {
                Timber.d("POPUP_CLEARED (another popup started while checking)")
                return
            }
            // The pending entry is cleared and the showing is recorded before the dialog is added.
            BelsaRen.clearPendingDiscountPopup()
            DiscountGate(activity).recordDiscountPopupShown(source)
            if (onShown != null || onProductSelected != null || onSkipped != null) {
                val resultListener = DiscountPopupResultListener(
                    onPurchase = onShown,
                    onProductSelected = onProductSelected,
                    onDismiss = onSkipped,
                    kind = 1,
                )
                fm.setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", fragment.viewLifecycleOwner, resultListener)
            }
            Timber.d("POPUP_SHOWN")
            PopupDialogFragment2
                .newInstance("discount", source = source)
                .show(fm, "discount_popup")
        } else {
            Timber.d(
                "checkAndShowPendingDiscountPopup[%s]: not resumed / state saved → skip (pending kept)",
                source,
            )
        }
    }
}
