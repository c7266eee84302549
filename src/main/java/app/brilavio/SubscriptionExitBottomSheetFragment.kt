/*
 * Presents the exit offer as a bottom sheet whose content is passed through the shared
 * BrilaVioPendingContent holder rather than fragment arguments. newInstance must run first to
 * store the plate and price result; onCreateView reads them back and hands all inflation and
 * binding to SubscriptionExitContentHost with isBottomSheet set to true. onStart forces the sheet
 * fully open, and onDismiss logs the close and notifies ExitIntentDispatcher.
 */
package app.brilavio

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import exitpopup.BottomSheetExpander
import exitpopup.ExitPopupLogger
import app.paywall.ExitIntentDispatcher
import app.paywall.OfferResult
import app.resources.ExitPopupStyles
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragmentBase
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

internal class SubscriptionExitBottomSheetFragment : BottomSheetFragmentBase() {

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        RoundedBottomSheetDialog(requireContext(), ExitPopupStyles.RoundedBottomSheetDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A fragment recreated by the system is built with the no-arg constructor and skips
        // newInstance, so the plate can be null here; a blank View is returned instead of
        // throwing.
        val plate = BrilaVioPendingContent.plate ?: run {
            ExitPopupLogger.node(
                "SubscriptionExitBottomSheetFragment.onCreateView: SubscriptionExitPendingContent.plate was null — showing empty view",
            )
            return View(requireContext())
        }
        return SubscriptionExitContentHost.inflate(
            inflater = inflater,
            container = container,
            activity = requireActivity(),
            plate = plate,
            priceResult = BrilaVioPendingContent.priceResult,
            isBottomSheet = true,
            onDismiss = { dismiss() },
        )
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart because the dialog exists by then, so the sheet opens fully rather than
        // at its collapsed height.
        BottomSheetExpander.expandFully(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("SubscriptionExitBottomSheetFragment: DISMISSED")
        // Reached on every close path, including after the CTA and cancel callbacks call dismiss.
        ExitIntentDispatcher.dispatchDismissed()
    }

    internal companion object {
        fun newInstance(plate: BrilaVioPlate, priceResult: OfferResult?): SubscriptionExitBottomSheetFragment {
            // These are shared fields, so each call overwrites them and any fragment reading them
            // later sees the values from the latest call.
            BrilaVioPendingContent.plate = plate
            BrilaVioPendingContent.priceResult = priceResult
            BrilaVioPendingContent.presentationIsBottomSheet = true
            return SubscriptionExitBottomSheetFragment()
        }
    }
}
