/*
 * Routes a click to one of several actions chosen by kind. Kinds 0, 1, 2, 4, 5, 6 and 7 cast
 * target to a specific paywall fragment, pick a product id and call its launchPurchase. Kind 3
 * closes a dialog and then runs a captured function. Every other kind forwards the click to a
 * DashboardClickListener and then closes a bottom sheet. The casts depend on each kind being
 * created with a matching target and argument type; a mismatch throws ClassCastException only when
 * the view is clicked.
 */
package app.paywall4

import android.app.Dialog
import android.view.View
import android.app.Dialog as ClosableDialog
import com.google.android.material.bottomsheet.BottomSheetDialog as ClosableSheetDialog
import app.listeners.DashboardClickListener
import app.paywall7.PaywallFragment as PaywallVariantFragment
import app.paywall7.PaywallFragment2 as PaywallVariantFragment2
import app.paywall7.PaywallFragment3 as PaywallVariantFragment3
import app.paywall7.DefaultCardStyle as PaywallVariantFragment4

/**
 * Click handler shared by several paywall screens and dialogs. [kind] selects the
 * action, [target] is the screen or dialog it acts on and [argument] the value
 * captured when the listener was created.
 */
class DispatchingClickListener(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The purchase starts only when skeletonShowing is false and the current selection is
            // non-blank. The id passed on is read again from selectedProductId(), so argument
            // matters only if that second read returns null.
            0 -> {
                val fragment = target as FreeTrialPaywallFragment
                var productId = argument as String?
                if (!fragment.skeletonShowing) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        productId = fragment.selectedProductId() ?: productId ?: ""
                        fragment.launchPurchase(productId)
                    }
                }
            }
            // A non-null selection always wins over fallback. Example: with selection "annual",
            // "annual" is launched. With no selection and fallback "monthly", the first check
            // passes but the blank check fails, so nothing is launched.
            1 -> {
                val fragment = target as PaywallFragment3
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null && !fragment.skeletonShown) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            // Works the same as kind 1 but has no skeleton check, so a click goes through while
            // placeholders are showing.
            2 -> {
                val fragment = target as PaywallFragment2
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            // The dialog is dismissed before the action runs, so the action sees it already
            // closed; the action's return value is ignored.
            3 -> {
                val dialog = target as Dialog
                @Suppress("UNCHECKED_CAST")
                val action = argument as () -> Any?
                dialog.dismiss()
                action.invoke()
            }
            // Kinds 4 to 7 repeat the kind 1 rule for the other paywall fragments. Each reads its
            // own skeleton flag, and kind 7 checks skeletonShowing.
            4 -> {
                val fragment = target as PaywallVariantFragment
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null && !fragment.skeletonShown) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            5 -> {
                val fragment = target as PaywallVariantFragment2
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null && !fragment.skeletonsShown) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            6 -> {
                val fragment = target as PaywallVariantFragment3
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null && !fragment.skeletonShown) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            7 -> {
                val fragment = target as PaywallVariantFragment4
                val fallback = argument as String?
                val productId = fragment.selectedProductId() ?: fallback
                if (productId != null && !fragment.skeletonShowing) {
                    val selected = fragment.selectedProductId()
                    if (selected != null && !selected.isBlank()) {
                        fragment.launchPurchase(productId)
                    }
                }
            }
            else -> {
                // Any kind above 7 ends up here, so target must be a BottomSheetDialog. The
                // forwarded listener gets the same view before the sheet is dismissed.
                val dialog: ClosableDialog = target as ClosableSheetDialog
                (argument as DashboardClickListener).onClick(view)
                dialog.dismiss()
            }
        }
    }
}
