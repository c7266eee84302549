/*
 * Shows a bottom sheet dialog with two buttons; each button runs its own NearbyPlacesCollector
 * callback and then dismisses the dialog. binding is built during construction and throws
 * NullPointerException naming the first required view that is missing. onCreate installs the root,
 * sizes the window and sets a fixed bottom margin before it wires the buttons.
 */
package app.dialogs

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog
import app.callbacks.MeetMiddleActionRunner as NearbyPlacesCollector
import app.ui.ViewUtils
import app.viewbinding.ItemBinding
import com.google.android.material.button.MaterialButton
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity

class RouteMiddleDialog(
    activity: MeetMiddleActivity,
    val onRouteToA: NearbyPlacesCollector,
    val onRouteToB: NearbyPlacesCollector,

    ) : RoundedBottomSheetDialog(activity, R.style.NoBackgroundDialogTheme) {

    /**
     * firstView holds btnRouteToA and secondView holds btnRouteToB; the click listeners in
     * onCreate rely on this order.
     */
    val binding: ItemBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_layout_select_route_in_middle, null, false)
        var missingId = R.id.btnRouteToA
        val btnRouteToA = ViewBindings.findChildViewById(view, R.id.btnRouteToA) as MaterialButton?
        if (btnRouteToA != null) {
            missingId = R.id.btnRouteToB
            val btnRouteToB = ViewBindings.findChildViewById(view, R.id.btnRouteToB) as MaterialButton?
            if (btnRouteToB != null) {
                missingId = R.id.tvMessage
                // tvMessage and tvTitle are only checked for presence and are not kept in the
                // binding.
                if ((ViewBindings.findChildViewById(view, R.id.tvMessage) as TextView?) != null) {
                    missingId = R.id.tvTitle
                    if ((ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView?) != null) {
                        return@run ItemBinding(view as ConstraintLayout, btnRouteToA, btnRouteToB, 3)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    val dialogWidth = ViewUtils.getScreenWidthFraction(activity, 0.9f)
    val dialogHeight = activity.resources.displayMetrics.heightPixels

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val root = binding.root as ConstraintLayout
        setContentView(root)
        // The width comes from ViewUtils with a fraction of 0.9, and the height is the full
        // display height in pixels.
        window?.setLayout(
            dialogWidth, dialogHeight
        )

        // This is read after setContentView, because the root inflated with a null parent has no
        // layout params until it is added.
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin =
            context.resources.getDimensionPixelSize(R.dimen.routingDialogPaddingBottom)
        root.layoutParams = layoutParams


        (binding.firstView as MaterialButton).setOnClickListener {
            // The callback runs before dismiss, so if invoke throws, the dialog stays open; the
            // same holds for the B button.
            onRouteToA.invoke()
            dismiss()
        }
        (binding.secondView as MaterialButton).setOnClickListener {
            onRouteToB.invoke()
            dismiss()
        }
    }
}
