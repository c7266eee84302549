/*
 * Shows a bottom sheet fragment whose button finishes the hosting activity and the activities
 * below it in the task that share its affinity, and whose container shows or loads the native ad
 * stored under "EXIT_NATIVE_AD". onCreateDialog builds a dialog that opens expanded and can be
 * cancelled from outside. onCreateView inflates the layout and fills binding. onViewCreated then
 * reads binding to wire the button and the ad slot. If onCreateView throws, binding stays null and
 * the later steps do nothing.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment as BottomSheetFragmentBase
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog
import app.data.viewmodel.StreetViewViewModel
import app.viewbinding.ItemBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.hm.admanagerx.AdsManagerX
import obraro.liveearthcam.livestreetview.R

class ExitBottomSheet : BottomSheetFragmentBase() {

    /**
     * Set only by onCreateView, and only after both required child views are found; while it is
     * null, onViewCreated wires nothing.
     */
    var binding: ItemBinding? = null

    init {
        // The view model delegate is created here but not kept.
        // Only the call is made, so no view model is resolved unless something else reads it.
        viewModel<StreetViewViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // firstView is the btn_exit TextView handed to ItemBinding in onCreateView, so this cast
        // matches what was stored there.
        binding?.let { bindingLocal ->
            (bindingLocal.firstView as TextView).setOnClickListener {
                requireActivity().finishAffinity()
            }
        }

        binding?.let {
            // An ad already loaded under this key is shown in secondView at once; otherwise a load
            // is requested, passing viewLifecycleOwner and the same FrameLayout.
            if (AdsManagerX.isAdLoadedByKey("EXIT_NATIVE_AD")) {
                AdsManagerX.showAdByKey("EXIT_NATIVE_AD", it.secondView as FrameLayout)
            } else {
                AdsManagerX.loadAdByKey(viewLifecycleOwner, "EXIT_NATIVE_AD", it.secondView as FrameLayout)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog exists by now, so the animation style reaches the window of the dialog built
        // in onCreateDialog.
        dialog?.window?.attributes?.windowAnimations = R.style.BottomSheetAnimation

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return RoundedBottomSheetDialog(requireContext(), R.style.Theme_PopupMenu).also {
            // getBehavior() builds the sheet's container and behavior when they are missing, so
            // setState below is not called on a null behavior.
            // State 3 is the expanded state, so the sheet opens fully rather than peeking.
            it.behavior.setState(3)
            // A tap outside the sheet cancels it.
            it.setCanceledOnTouchOutside(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val layoutId: View = layoutInflater.inflate(R.layout.exit_bottomsheet, container, false)
        // missingId always names the lookup in progress, so the exception reports the first absent
        // view; e.g. with btn_exit present and exitNativeLayout absent, the message names
        // exitNativeLayout.
        var missingId = R.id.btn_exit
        val btnExit = ViewBindings.findChildViewById(layoutId, R.id.btn_exit) as TextView?
        if (btnExit != null) {
            missingId = R.id.exitNativeLayout
            val exitNativeLayout = ViewBindings.findChildViewById(layoutId, R.id.exitNativeLayout) as FrameLayout?
            if (exitNativeLayout != null) {
                val root = layoutId as ConstraintLayout
                binding = ItemBinding(root, btnExit, exitNativeLayout, 4)
                return root
            }
        }
        val resourceName = layoutId.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
