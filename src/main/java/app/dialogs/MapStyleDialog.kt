/*
 * Shows a bottom sheet dialog with three map style cards. Tapping a card resets the style icons,
 * passes the card's index to onStyleChange and dismisses the dialog. binding is built during
 * construction: the layout is inflated and every required child is checked, and a missing one
 * throws. onCreate then installs the root and sizes the window. It sets a bottom margin that
 * depends on the API level, resets the icons and wires the cards and the close icon.
 */
package app.dialogs

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.MapStyleBinding
import com.google.android.material.bottomsheet.BottomSheetDialog as RoundedBottomSheetDialog
import app.listeners.MapActivityBase
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R

/**
 * A dialog that allows the user to choose a map style.
 *
 * @param activity The [MapActivityBase] that is hosting the dialog.
 */
class MapStyleDialog(
    activity: MapActivityBase,
    initialStyle: Int?,
    val onStyleChange: (Int) -> Unit
) : RoundedBottomSheetDialog(activity, R.style.NoBackgroundDialogTheme) {

    /**
     * This runs while the object is being constructed, before onCreate, so a missing view fails at
     * construction and not when the dialog is shown.
     */
    val binding: MapStyleBinding = run {
        val view = activity.layoutInflater.inflate(R.layout.dialog_layout_select_map_style, null, false)
        var missingId = R.id.cvSatellite
        val cvSatellite = ViewBindings.findChildViewById(view, R.id.cvSatellite) as CardView?
        if (cvSatellite != null) {
            missingId = R.id.cvSatelliteStreets
            val cvSatelliteStreets = ViewBindings.findChildViewById(view, R.id.cvSatelliteStreets) as CardView?
            if (cvSatelliteStreets != null) {
                missingId = R.id.cvStandard
                val cvStandard = ViewBindings.findChildViewById(view, R.id.cvStandard) as CardView?
                if (cvStandard != null) {
                    missingId = R.id.ivClose
                    val ivClose = ViewBindings.findChildViewById(view, R.id.ivClose) as ImageView?
                    if (ivClose != null) {
                        missingId = R.id.ivSatellite
                        val ivSatellite = ViewBindings.findChildViewById(view, R.id.ivSatellite) as ImageView?
                        if (ivSatellite != null) {
                            missingId = R.id.ivSatelliteStreets
                            val ivSatelliteStreets = ViewBindings.findChildViewById(view, R.id.ivSatelliteStreets) as ImageView?
                            if (ivSatelliteStreets != null) {
                                missingId = R.id.ivStandard
                                val ivStandard = ViewBindings.findChildViewById(view, R.id.ivStandard) as ImageView?
                                if (ivStandard != null) {
                                    missingId = R.id.tvMessage
                                    // tvMessage and tvTitle are only checked for presence; they
                                    // are not passed to MapStyleBinding.
                                    if ((ViewBindings.findChildViewById(view, R.id.tvMessage) as TextView?) != null) {
                                        missingId = R.id.tvTitle
                                        if ((ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView?) != null) {
                                            return@run MapStyleBinding(
                                                view as ConstraintLayout, cvSatellite, cvSatelliteStreets,
                                                cvStandard, ivClose, ivSatellite, ivSatelliteStreets, ivStandard, 0
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returns null; missingId then holds that view's ID, e.g. with
        // ivClose absent the message names ivClose.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    /**
     * Computed once at construction from the activity, using ViewUtils with a fraction of 0.9.
     */
    val dialogWidth = ViewUtils.getScreenWidthFraction(activity, 0.9f)
    /**
     * The full display height in pixels; onCreate passes it together with dialogWidth to
     * window.setLayout.
     */
    val dialogHeight = activity.resources.displayMetrics.heightPixels
    /**
     * Resets all three icons to their _0 drawables, passes the index to onStyleChange and then
     * dismisses. As wired in onCreate, index 0 is standard, 1 is satellite and 2 is satellite
     * streets. If the callback throws, dismiss is not reached.
     */
    fun selectStyle(indicatorToEnable: Int) {

        (binding.ivStandard as ImageView).setImageResource(R.drawable.ic_standard_0)
        (binding.ivSatellite as ImageView).setImageResource(R.drawable.ic_satellite_0)
        (binding.ivSatelliteStreets as ImageView).setImageResource(R.drawable.ic_satellite_streets_0)

        onStyleChange(indicatorToEnable)

        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setContentView must come before the layoutParams read below: the root was inflated with
        // a null parent, so it has no layout params until it is added; the cast also needs the
        // parent to supply margin params.
        val root = binding.root as ConstraintLayout
        setContentView(root)
        window?.setLayout(
            dialogWidth,
            dialogHeight
        )
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        // The test is strictly greater than UPSIDE_DOWN_CAKE (API 34), so only API 35 and later
        // use dialogPaddingHorizontal14; API 34 itself takes the else branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            layoutParams.bottomMargin =
                context.resources.getDimensionPixelSize(R.dimen.dialogPaddingHorizontal14)
        } else {
            layoutParams.bottomMargin =
                context.resources.getDimensionPixelSize(R.dimen.dialogPaddingHorizontal)
        }
        // Assigning the params back is what applies the changed margin to the view.
        root.layoutParams = layoutParams
        (binding.ivStandard as ImageView).setImageResource(R.drawable.ic_standard_0)
        (binding.ivSatellite as ImageView).setImageResource(R.drawable.ic_satellite_0)
        (binding.ivSatelliteStreets as ImageView).setImageResource(R.drawable.ic_satellite_streets_0)

        (binding.cvStandard as CardView).setOnClickListener {
            selectStyle(0)
        }
        (binding.cvSatellite as CardView).setOnClickListener {
            selectStyle(1)
        }
        (binding.cvSatelliteStreets as CardView).setOnClickListener {
            selectStyle(2)
        }

        (binding.ivClose as ImageView).setOnClickListener {
            // Closing this way dismisses without calling onStyleChange, so the caller receives no
            // index.
            dismiss()
        }
    }


}
