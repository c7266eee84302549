/*
 * Shows the exit offer as a floating dialog. newInstance writes the plate, price result, a false
 * bottom-sheet flag and the gravity into ConfigHealthReport2, and also puts the gravity into the
 * arguments Bundle. onCreateView takes the plate and price from the holder, while onStart takes
 * the gravity from the arguments. The content comes from ExitContentHost.inflate with
 * isBottomSheet false, which also clips the root to its background outline. Every dismissal is
 * logged and passed to ExitIntentDispatcher.
 */
package app.brilavio.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.paywall.ExitIntentDispatcher
import app.paywall.OfferResult
import app.brilavio.BrilaVioPendingContent as ConfigHealthReport2

import com.calnotec.inapp.sdk.data.model.BrilaVioPlate

import exitpopup.DialogWindowStyler
import exitpopup.ExitPopupLogger

/**
 * Dialog fragment that shows the exit offer popup.
 * The window gravity is taken from the "gravity" argument ("top", "bottom", otherwise centered).
 */
class InappExitDialogFragment : DialogFragment() {

    companion object {

        fun newInstance(
            plate: BrilaVioPlate,
            priceResult: OfferResult?,
            gravity: String?,
        ): InappExitDialogFragment {
            ConfigHealthReport2.plate = plate
            ConfigHealthReport2.priceResult = priceResult
            ConfigHealthReport2.presentationIsBottomSheet = false
            ConfigHealthReport2.dialogGravity = gravity
            // Fragment arguments are saved with the fragment state, so the gravity is still
            // available to onStart if the framework recreates the fragment.
            return InappExitDialogFragment().also {
                it.arguments = Bundle().apply { putString(ARG_GRAVITY, gravity) }
            }
        }

        /**
         * This one key is used both by putString in newInstance and by getString in onStart.
         */
        private const val ARG_GRAVITY = "gravity"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // A missing plate gives an empty View instead of an exception. The dialog still opens and
        // can still be dismissed.
        val plate = ConfigHealthReport2.plate
            ?: run {
                ExitPopupLogger.node(
                    "InappExitDialogFragment.onCreateView: InappExitPendingContent.plate " +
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
            isBottomSheet    = false,
            onDismiss        = { dismiss() },
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitPopupLogger.end("InappExitDialogFragment: DISMISSED")
        ExitIntentDispatcher.dispatchDismissed()
    }

    override fun onStart() {
        super.onStart()
        // The match is exact and case-sensitive. For example, "top" gives Gravity.TOP and "bottom"
        // gives Gravity.BOTTOM, while null, "Top" or "left" all give Gravity.CENTER.
        val gravity = arguments?.getString(ARG_GRAVITY)
        DialogWindowStyler.apply(
            dialog  = dialog,
            gravity = when (gravity) {
                "top" -> android.view.Gravity.TOP
                "bottom" -> android.view.Gravity.BOTTOM
                else -> android.view.Gravity.CENTER
            },
            resources = resources,
        )
    }
}
