/*
 * Shows the exit offer as a bottom sheet. newInstance stores the plate, price result and
 * bottom-sheet flag in the shared ConfigHealthReport2 holder, not in the arguments, and
 * onCreateView reads them back from there, so newInstance must run before the view is created. The
 * content is built by ExitContentHost.inflate with isBottomSheet true. All three button callbacks
 * call dismiss(), which ends in onDismiss: it logs and notifies ExitIntentDispatcher.
 */
package app.brilavio.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.paywall.ExitIntentDispatcher
import app.paywall.OfferResult
import app.brilavio.BrilaVioPendingContent as ConfigHealthReport2

import app.resources.ExitPopupStyles

import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragmentBase
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog

import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

import exitpopup.BottomSheetExpander
import exitpopup.ExitPopupLogger

/**
 * Bottom sheet fragment that shows the exit offer popup.
 * The content is inflated and bound via [ExitContentHost].
 */
class InappExitBottomSheetFragment : BottomSheetFragmentBase() {

    companion object {
        fun newInstance(
            plate: BrilaVioPlate,
            priceResult: OfferResult?,
        ): InappExitBottomSheetFragment {
            // The holder is shared state, so the most recent newInstance call decides what any
            // later onCreateView displays.
            ConfigHealthReport2.plate = plate
            ConfigHealthReport2.priceResult = priceResult
            ConfigHealthReport2.presentationIsBottomSheet = true
            return InappExitBottomSheetFragment()
        }
    }

    /**
     * Applies the rounded bottom-sheet theme from ExitPopupStyles in place of the default dialog
     * theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return RoundedBottomSheetDialog(
            requireContext(),
            ExitPopupStyles.RoundedBottomSheetDialog,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // When no plate is stored, an empty View is returned, so the sheet opens blank instead of
        // throwing.
        val plate = ConfigHealthReport2.plate
            ?: run {
                ExitPopupLogger.node(
                    "InappExitBottomSheetFragment.onCreateView: InappExitPendingContent.plate " +
                        "was null — showing empty view",
                )
                return View(requireContext())
            }
        return ExitContentHost.inflate(
            inflater         = inflater,
            container        = container,
            activity         = requireActivity(),
            plate            = plate,
            priceResult      = ConfigHealthReport2.priceResult,
            isBottomSheet    = true,
            onDismiss        = { dismiss() },
        )
    }

    /**
     * Runs after any dismissal, whether from a button's dismiss() or from the user closing the
     * sheet. The dismissal is logged and then dispatched.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("InappExitBottomSheetFragment: DISMISSED")
        ExitIntentDispatcher.dispatchDismissed()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onCreateDialog and onCreateView, so dialog already exists here and
        // holds the inflated content when it is expanded.
        BottomSheetExpander.expandFully(dialog)
    }
}
