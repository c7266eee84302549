package app.brilavio.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.paywall.OfferResult

import app.resources.DrawableIds
import app.resources.PaywallStrings

import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

import exitpopup.ExitPopupLogger

/**
 * Shared content inflation helper used by both [InappExitDialogFragment] and
 * [InappExitBottomSheetFragment].
 *
 * Builds [InappExitUiModel], inflates the layout resolved from
 * [BrilaVioPlate.layoutVariant] and binds all views.
 */
internal object ExitContentHost {

    /**
     * Inflates and binds the exit offer popup layout.
     *
     * @param inflater      Standard LayoutInflater from onCreateView
     * @param activity      For resource resolution and building [InappExitUiModel]
     * @param plate         Exit offer plate
     * @param isBottomSheet True for bottom sheet, false for dialog
     * @param onDismiss     Called when the popup should be closed
     * @return The inflated root [View] — returned directly from onCreateView
     */
    fun inflate(
        inflater     : LayoutInflater,
        container    : ViewGroup?,
        activity     : Activity,
        plate        : BrilaVioPlate,
        priceResult  : OfferResult?,
        isBottomSheet: Boolean,
        onDismiss    : () -> Unit,
    ): View {
        // Build the UI model from the plate and the price result
        val uiModel = InappExitUiModel.from(
            plate,
            priceResult,
            activity.resources,
            activity.getString(PaywallStrings.discount_popup_plan_lifetime),
        )

        // Logged before the layout is resolved, so the chosen variant and plan appear even if
        // inflation fails.
        ExitPopupLogger.node(
            "InappExitContentHost.inflate: layoutVariant=%s planId=%s isBottomSheet=%s",
            plate.layoutVariant, uiModel.planId, isBottomSheet,
        )

        // ── Resolve layout from variant ───────────────────────────────────
        val layoutRes = LayoutVariantNormalizer.layoutRes(plate.layoutVariant)

        // ── Inflate ───────────────────────────────────────────────────────
        val root = inflater.inflate(layoutRes, container, false)

        // ── Background ────────────────────────────────────────────────────
        // The dialog root is additionally clipped to its background outline
        if (isBottomSheet) {
            // The sheet gets its own background drawable and is not clipped here.
            root.setBackgroundResource(DrawableIds.bg_exit_offer_bottom_sheet)
        } else {
            root.setBackgroundResource(DrawableIds.bg_exit_subscription_dialog)
            // Clipping to the outline keeps child views inside the rounded corners of the dialog
            // background.
            root.setClipToOutline(true)
        }

        // ── Bind all views ────────────────────────────────────────────────
        ExitPopupBinder.bind(
            root      = root,
            model     = uiModel,
            onCta     = { onDismiss() },
            onCancel  = { onDismiss() },
            onExit    = { onDismiss() },
        )

        // The fragment returns this root from onCreateView as is.
        return root
    }
}
