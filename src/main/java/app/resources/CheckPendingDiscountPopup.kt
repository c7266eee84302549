package app.resources

import ads.PopupDialogFragment2
import androidx.lifecycle.Lifecycle
import app.analytics.DiscountGate
import app.paywall.ProductInfoRegistry
import com.calnotec.inapp.sdk.domain.usecase.SuspendStringPairUseCase
import j.BaseActivity
import paywall3.PaywallSurface
import app.paywall3.KoinLocator as KoinHolder
import timber.log.Timber

/**
 * Pending discount replay: re-checks the billing discount, then shows the popup when the activity is resumed.
 *
 * The pending popup is cleared when no discount is left and right before the popup is shown;
 * it is kept when the state is already saved or the activity is not resumed.
 *
 * @param onSkipped Called when there is no billing discount; also passed on to the popup result listener.
 */
internal suspend fun CheckPendingDiscountPopup(
    productId: String?,
    compareId: String?,
    source: PaywallSurface,
    onSkipped: (() -> Unit)?,
    activity: BaseActivity,
    onShown: (() -> Unit)?,
    onProductSelected: ((String) -> Unit)?,
) {
    // When productId is null or blank, the registry lookup is used; otherwise the billing use case
    // re-checks the discount.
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
        // With no discount, the pending popup is cleared so it is not replayed again.
        BelsaRen.clearPendingDiscountPopup()
        onSkipped?.invoke()
        return
    }
    // A finishing or destroyed activity gets no popup, and the pending entry is kept.
    if (!activity.isFinishing && !activity.isDestroyed) {
        val fm = activity.supportFragmentManager
        // Showing a dialog after state is saved would throw, so both saved state and a non-resumed
        // activity defer the popup.
        val canShow = !fm.isStateSaved &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        if (canShow) {
            // Another popup appeared during the suspend check; this returns without clearing the
            // pending entry.
            if (BelsaRen.isAnyPopupShowing(fm)) {
                Timber.d("POPUP_CLEARED (another popup started while checking)")
                return
            }
            // Clearing before show prevents a second replay if this function runs again before the
            // dialog is dismissed.
            BelsaRen.clearPendingDiscountPopup()
            DiscountGate(activity).recordDiscountPopupShown(source)
            // The listener is registered only when at least one callback exists.
            if (onShown != null || onProductSelected != null || onSkipped != null) {
                val resultListener = DiscountPopupResultListener(
                    onPurchase = onShown,
                    onProductSelected = onProductSelected,
                    onDismiss = onSkipped,
                    kind = 0,
                )
                // Tied to the activity lifecycle, so the listener is removed when the activity is
                // destroyed.
                fm.setFragmentResultListener("com.calnotec.iap.sdk.popup.discount", activity, resultListener)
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
