/*
 * Handles every click of a parking row's menu, choosing its work by the action code it was built
 * with. The show-menu action opens a popup beside the tapped icon and stores it in the adapter's
 * dialog field. It then gives each menu option its own listener instance with the matching code.
 * The other actions dismiss that stored dialog first, so they only run after a show-menu click.
 */
package adapters

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import app.binding.PopupMenuBinding
import app.ui.ViewUtils
import com.google.android.gms.maps.model.LatLng
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.ParkingModel

class ParkingMenuClickListener(
    private val adapter: ParkingAdapter,
    private val parking: ParkingModel,
    private val action: Int
) : View.OnClickListener {

        companion object {
        const val ACTION_COPY = 0
        const val ACTION_SHARE = 1
        const val ACTION_EDIT = 2
        private const val ACTION_DELETE = 3
        const val ACTION_SHOW_MENU = 4
    }

    override fun onClick(view: View) {
        // Codes outside the five constants match no branch and do nothing.
        when (action) {
            ACTION_SHOW_MENU -> {

                val activity = adapter.activity
                // Closes any menu still open from another row, so at most one is shown per
                // adapter.
                adapter.dialog?.dismiss()

                val binding: PopupMenuBinding =
                    PopupMenuBinding.inflate(activity.layoutInflater)

                adapter.dialog = Dialog(activity).apply {
                    setContentView(binding.root)
                }

                val width = ViewUtils.getScreenWidthFraction(activity, 0.45f)
                adapter.dialog!!.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                adapter.dialog!!.window?.setBackgroundDrawable(
                    view.context.getDrawable(R.drawable.popup_menu_background)
                )

                val location = IntArray(2)
                view.getLocationOnScreen(location)
                val marginEnd = 25
                // The dialog is placed left of the icon: with the icon at x = 1000 and a width of
                // 400, offsetX = 1000 − 288 = 712. offsetY puts the dialog's top 25 px above the
                // icon's top.
                val offsetX = location[0] - (width * 0.72).toInt()
                val offsetY = location[1] - marginEnd * 1

                // Position the dialog and show it
                val window = adapter.dialog!!.window!!
                val layoutParams = window.attributes
                // LEFT, unlike START, does not flip in right-to-left layouts, so offsetX always
                // counts from the left edge.
                layoutParams.gravity = Gravity.TOP or Gravity.LEFT
                layoutParams.x = offsetX
                layoutParams.y = offsetY

                adapter.dialog!!.show()

                // Set click listeners
                binding.copyOption.setOnClickListener(ParkingMenuClickListener(adapter, parking, ACTION_COPY))
                binding.shareOption.setOnClickListener(ParkingMenuClickListener(adapter, parking, ACTION_SHARE))
                binding.editOption.setOnClickListener(ParkingMenuClickListener(adapter, parking, ACTION_EDIT))
                binding.deleteOption.setOnClickListener(ParkingMenuClickListener(adapter, parking, ACTION_DELETE))
            }

            ACTION_COPY -> {
                adapter.dialog!!.dismiss()
                // location must be "lat,lng" text, so "48.85,2.35" gives 48.85 and 2.35; a value
                // with no comma, or with non-numeric parts, throws.
                val lat = parking.location.split(",").first()
                val lng = parking.location.split(",")[1]
                ViewUtils.copyLocationToClipboard(adapter.activity, LatLng(lat.toDouble(), lng.toDouble()), parking.locationAddress)
            }

            ACTION_SHARE -> {
                adapter.dialog!!.dismiss()
                ViewUtils.shareParkingLocation(adapter.activity, parking.location)
            }

            ACTION_EDIT -> {
                adapter.dialog?.dismiss()
                adapter.onItemSelected?.invoke(parking)
            }

            ACTION_DELETE -> {
                adapter.dialog?.dismiss()
                adapter.onParkingSelected.invoke(parking)
            }
        }
    }
}
