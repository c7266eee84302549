/*
 * Hosts exit popup content in a rounded bottom-sheet dialog. newInstance writes the decision into
 * the shared ExitPopupPendingContent before the fragment exists. onCreateView reads it back,
 * substituting Suppressed when it is absent, and builds the view through ExitPopupContentHost.
 * onStart expands the sheet, and onDismiss reports the close to ExitIntentDispatcher.
 */
package exitpopup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.paywall.AdAction
import app.paywall.ExitIntentDispatcher
import app.paywall.Suppressed
import app.premium.SuppressionReason
import app.resources.ExitPopupStyles
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragmentBase
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog

/**
 * Bottom-sheet host for exit popup content.
 *
 * Pending content is passed via [ExitPopupPendingContent.decision].
 */
class ExitPopupBottomSheetFragment : BottomSheetFragmentBase() {


    companion object {
        /**
         * Creates a new instance and stashes [decision] for consumption in [onCreateView].
         */
        fun newInstance(decision: AdAction): ExitPopupBottomSheetFragment {
            // The decision is kept in a shared object rather than in the arguments, so a second
            // newInstance call before this fragment's onCreateView replaces it.
            ExitPopupPendingContent.decision = decision
            return ExitPopupBottomSheetFragment()
        }
    }

    // ─── BottomSheetFragmentBase Implementation ──────────────────────────────────

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        RoundedBottomSheetDialog(requireContext(), ExitPopupStyles.RoundedBottomSheetDialog)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A null decision becomes Suppressed, which ExitPopupContentHost renders as the plain
        // fallback layout.
        val decision = ExitPopupPendingContent.decision ?: run {
            ExitPopupLogger.node("ExitPopupBottomSheetFragment.onCreateView: ExitPopupPendingContent.decision was null — falling back to Suppressed")
            Suppressed(SuppressionReason.NO_SKIN_RESOURCE)
        }
        // Every dismiss path inside the content calls dismissAllowingStateLoss, so buttons can
        // still close the sheet after its state has been saved.
        return ExitPopupContentHost.inflate(inflater, container, requireActivity(), decision, ::dismissAllowingStateLoss)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("ExitPopupBottomSheetFragment: DISMISSED")
        ExitIntentDispatcher.dispatchDismissed()
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so this is the earliest point at which the sheet can be
        // expanded.
        BottomSheetExpander.expandFully(dialog)
    }
}
