/*
 * Shared by both exit-offer fragments to build the offer view. It turns the plate and price result
 * into a SubscriptionExitUiModel, inflates the layout chosen by the plate's layout variant, sets a
 * container background unless that variant supplies its own, and binds the buttons. Every button
 * callback ends in onDismiss, so the caller decides how the popup closes.
 */
package app.brilavio

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import exitpopup.ExitPopupLogger
import exitpopup.ExitPopupPurchaseLauncher
import app.paywall.OfferResult
import app.resources.DrawableIds
import app.resources.PaywallStrings
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

internal object SubscriptionExitContentHost {

    /**
     * Inflate, style, and bind the exit-offer layout for a Plate-driven presentation.
     * The returned view is not attached to [container].
     */
    fun inflate(
        inflater: LayoutInflater,
        container: ViewGroup?,
        activity: Activity,
        plate: BrilaVioPlate,
        priceResult: OfferResult?,
        isBottomSheet: Boolean,
        onDismiss: () -> Unit,
    ): View {
        val uiModel = SubscriptionExitUiModel.from(
            plate = plate,
            offerResult = priceResult,
            resources = activity.resources,
            fallbackDisclaimer = activity.getString(PaywallStrings.recurring_billing_cancel_anytime),
        )
        ExitPopupLogger.node(
            "SubscriptionExitContentHost.inflate: layoutVariant=%s planId=%s isBottomSheet=%s",
            plate.layoutVariant,
            uiModel.planId,
            isBottomSheet,
        )
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // attaches the view.
        val root = inflater.inflate(BrilaVioLayoutResolver.layoutRes(plate.layoutVariant), container, false)
        // Variants that normalize to 3 or 4 keep the background from their own layout; for
        // example, a variant normalizing to 3 gets no background and no clipping here.
        val perPlateBackground = BrilaVioLayoutResolver.normalize(plate.layoutVariant) in intArrayOf(3, 4)
        if (!perPlateBackground) {
            root.setBackgroundResource(
                if (isBottomSheet) DrawableIds.bg_exit_offer_bottom_sheet else DrawableIds.bg_exit_subscription_dialog,
            )
            // Only the dialog form clips its content to the outline taken from the background
            // drawable.
            if (!isBottomSheet) root.clipToOutline = true
        }
        BrilaVioViewBinder.bind(
            root = root,
            model = uiModel,
            onCta = {
                uiModel.planId?.let { ExitPopupPurchaseLauncher.launch(activity, it) }
                onDismiss()
            },
            onCancel = { onDismiss() },
            onExit = { onDismiss() },
        )
        return root
    }
}
