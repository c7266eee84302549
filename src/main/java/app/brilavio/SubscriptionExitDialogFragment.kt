/*
 * Presents the exit offer as a floating dialog and shares the content path of the bottom-sheet
 * version. newInstance stores the plate, price result and gravity in BrilaVioPendingContent and
 * also puts the gravity into the fragment arguments. onCreateView reads the shared plate and price
 * and builds the view through SubscriptionExitContentHost in dialog mode. onStart positions and
 * styles the window from the gravity argument, and onDismiss logs and notifies
 * ExitIntentDispatcher.
 */
package app.brilavio

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import exitpopup.DialogWindowStyler
import exitpopup.ExitPopupLogger
import app.paywall.ExitIntentDispatcher
import app.paywall.OfferResult
import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

/**
 * Dialog-type exit-offer presentation.
 *
 * Gravity is read from the `gravity` argument (`top` or `bottom`) and defaults to center.
 */
internal class SubscriptionExitDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // If no plate is stored, for example after the system recreates the fragment, a blank View
        // is shown instead of throwing.
        val plate = BrilaVioPendingContent.plate ?: run {
            ExitPopupLogger.node(
                "SubscriptionExitDialogFragment.onCreateView: SubscriptionExitPendingContent.plate was null — showing empty view",
            )
            return View(requireContext())
        }
        return SubscriptionExitContentHost.inflate(
            inflater = inflater,
            container = container,
            activity = requireActivity(),
            plate = plate,
            priceResult = BrilaVioPendingContent.priceResult,
            isBottomSheet = false,
            onDismiss = { dismiss() },
        )
    }

    override fun onStart() {
        super.onStart()
        // Gravity comes from the arguments, which the fragment keeps after being recreated, not
        // from the shared holder.
        val gravityStr = arguments?.getString(ARG_GRAVITY)
        // Matching is exact and case-sensitive: "bottom" gives Gravity.BOTTOM, while null, a
        // missing argument or "Bottom" gives Gravity.CENTER.
        val gravity = when (gravityStr) {
            "top"    -> android.view.Gravity.TOP
            "bottom" -> android.view.Gravity.BOTTOM
            else     -> android.view.Gravity.CENTER
        }
        // Styling is applied after super.onStart, when the dialog and its window exist.
        DialogWindowStyler.apply(dialog, gravity, resources)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("SubscriptionExitDialogFragment: DISMISSED")
        ExitIntentDispatcher.dispatchDismissed()
    }

    internal companion object {
        private const val ARG_GRAVITY = "gravity"

        fun newInstance(
            plate: BrilaVioPlate,
            priceResult: OfferResult?,
            dialogGravity: String?,
        ): SubscriptionExitDialogFragment {
            BrilaVioPendingContent.plate              = plate
            BrilaVioPendingContent.priceResult        = priceResult
            BrilaVioPendingContent.presentationIsBottomSheet = false
            BrilaVioPendingContent.dialogGravity      = dialogGravity
            return SubscriptionExitDialogFragment().apply {
                // A null dialogGravity is stored as a null string, which onStart turns into
                // center.
                arguments = Bundle().apply { putString(ARG_GRAVITY, dialogGravity) }
            }
        }
    }
}
