/*
 * Decides per policy whether a dismissed paywall leaves a discount popup pending for its surface.
 */
package paywall3

import android.app.Activity
import app.resources.BelsaRen

/** What happens after a paywall is dismissed: AUTO queues the surface's discount popup, NONE does nothing. */
enum class PostDismissDiscountPolicy {
    AUTO,
    NONE;

    /**
     * Runs on every dismissal and has no effect with NONE.
     */
    fun onPaywallDismissed(activity: Activity, surface: PaywallSurface) {
        // The queued popup is shown later by BelsaRen.checkAndShowPendingDiscountPopup.
        if (this == AUTO) BelsaRen.setPendingDiscountPopupSurface(surface)
    }
}
