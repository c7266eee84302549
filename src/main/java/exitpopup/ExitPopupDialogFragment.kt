package exitpopup

import android.os.Bundle
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.paywall.AdAction
import app.paywall.ExitIntentDispatcher
import app.paywall.Suppressed
import app.premium.SuppressionReason

/**
 * DialogFragment host for exit popup content.
 *
 * Pending content is passed via [ExitPopupPendingContent.decision].
 * The gravity ("top", "bottom", otherwise centered) is passed in the arguments.
 */
class ExitPopupDialogFragment : DialogFragment() {


    companion object {
        /**
         * Creates a new instance and stashes [decision] for consumption in [onCreateView].
         * [gravity] is forwarded via the fragment arguments.
         */
        fun newInstance(decision: AdAction, gravity: String?): ExitPopupDialogFragment {
            // This fragment shares the same decision slot as the bottom sheet, so it carries the
            // same overwrite and null risks.
            ExitPopupPendingContent.decision = decision
            return ExitPopupDialogFragment().apply {
                // Gravity goes into the arguments as a string, so it survives recreation even
                // though the decision does not.
                arguments = Bundle().apply { putString("gravity", gravity) }
            }
        }
    }

    // ─── Fragment Lifecycle ──────────────────────────────────────────────────────

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val decision = ExitPopupPendingContent.decision ?: run {
            ExitPopupLogger.node("ExitPopupDialogFragment.onCreateView: ExitPopupPendingContent.decision was null — falling back to Suppressed")
            Suppressed(SuppressionReason.NO_SKIN_RESOURCE)
        }
        // If the decision has been lost, this falls back to Suppressed, which produces an unbound
        // fallback view.
        return ExitPopupContentHost.inflate(inflater, container, requireActivity(), decision, ::dismissAllowingStateLoss)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("ExitPopupDialogFragment: DISMISSED")
        ExitIntentDispatcher.dispatchDismissed()
    }

    // ─── Window Styling ──────────────────────────────────────────────────────────

    override fun onStart() {
        super.onStart()
        // Any value other than "top" or "bottom", including null, centres the dialog.
        val gravity = when (arguments?.getString("gravity")) {
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.CENTER
        }
        // Window sizing runs in onStart because the dialog window exists only once the dialog has
        // been shown.
        DialogWindowStyler.apply(dialog, gravity, resources)
    }
}
