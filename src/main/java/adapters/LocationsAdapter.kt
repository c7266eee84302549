/*
 * Lists saved locations in one row kind showing name, address and a marker picked from the name.
 * Tapping the card hands the item to onItemClick; tapping the icon opens a popup dialog beside it
 * with copy, share, edit and delete. Share runs inline through ViewUtils.shareParkingLocation,
 * while the other three go to LocationMenuClickListener together with the dialog. Each committed
 * list is passed whole to the onCurrentListChanged property.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryItemBinding
import app.listeners.EmptyPlaceholderVisibility
import app.listeners.LocationResultHandler
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.binding.PopupMenuBinding
import app.ui.ViewUtils
import app.ui.getScreenWidthFraction
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity

class LocationsAdapter(
    val activity: MyLocationsActivity,
    val onItemClick: LocationResultHandler,
) : ListAdapter<LocationModel, RecyclerView.ViewHolder>(LocationDiffCallback) {

    var onItemDelete: LocationResultHandler? = null
    var onItemEdit: LocationResultHandler? = null
    var onCurrentListChanged: EmptyPlaceholderVisibility? = null
    override fun onCurrentListChanged(
        previousList: MutableList<LocationModel?>,
        currentList: MutableList<LocationModel?>
    ) {
        onCurrentListChanged?.invoke(currentList)
    }


    class DashboardViewHolder(
        val adapter: LocationsAdapter, private val binding: CategoryItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LocationModel) {
            binding.secondText.text = item.name
            binding.firstText.text = item.locationAddress
            // The name is checked case-insensitively and in order, so "My Home Office" gets the
            // home marker because home is tested first; a null name becomes the text "null" and
            // gets the plain marker.
            if (item.name.toString().contains("home", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_home)
            } else if (item.name.toString().contains("office", true)) {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker_office)
            } else {
                binding.firstImage.setImageResource(R.drawable.ic_parking_marker)
            }
            // The icon listener gets this holder as its target, while the card listener below gets
            // the adapter.
            // As SwitchClickListener kinds 17 and 18 do (that hub is out of the build).
            binding.secondImage.setOnClickListener { showMenu(it, item) }
            binding.cardView.setOnClickListener { adapter.onItemClick(item) }
        }

        /** The row's menu (copy, share, edit, delete), opened beside the tapped icon [v]. */
        fun showMenu(v: View, model: LocationModel) {
            // Each tap builds a fresh Dialog, which is sized and placed before it is shown.
            val binding = PopupMenuBinding.inflate(LayoutInflater.from(v.context))
            val dialog = Dialog(v.context)
            dialog.setContentView(binding.root)

            // Width and position
            val screenWidth = getScreenWidthFraction(
                adapter.activity,
                0.45f
            )

            // --- Position it near the icon ---
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            dialog.window?.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window?.setBackgroundDrawable(v.context.getDrawable(R.drawable.popup_menu_background))

            // X offset → keep it to the LEFT of the icon
            val x = location[0] - (screenWidth * 0.72).toInt()

            // Y offset
            val y = location[1] - 25

            // --- Apply window position ---
            dialog.window!!.apply {
                // With TOP or START gravity, x and y are offsets from the top-start corner. For an
                // icon at (900, 600) and a 400 px wide dialog, x = 900 − 288 = 612 and y = 575, so
                // the dialog starts left of the icon and its top sits 25 px above the icon's top.
                val params = attributes
                params.gravity = Gravity.TOP or Gravity.START
                params.x = x
                params.y = y
            }

            dialog.show()

            binding.copyOption.setOnClickListener(
                LocationMenuClickListener(
                    dialog,
                    model,
                    adapter
                )
            )

            binding.shareOption.setOnClickListener(
                // Shares the location as the parking menu does.
                View.OnClickListener {
                    // The popup is closed first so it does not stay open over the share.
                    dialog.dismiss()
                    ViewUtils.shareParkingLocation(adapter.activity, model.location)
                }
            )

            // Unlike copy's (dialog, model, adapter) form, edit and delete pass (dialog, adapter,
            // model, kind), with kind 1 here and 2 for delete.
            binding.editOption.setOnClickListener(
                LocationMenuClickListener(
                    dialog,
                    adapter,
                  model,
                    1
                )
            )

            binding.deleteOption.setOnClickListener(
                LocationMenuClickListener(
                    dialog,
                    adapter,
                    model,
                    2
                )
            )
        }
    }


    /**
     * There is a single holder type, so this cast always holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DashboardViewHolder).bind(getItem(position))

    }


    /**
     * viewType is ignored; every row is built with CategoryItemBinding.inflateParking, the same
     * builder ParkingAdapter uses.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): RecyclerView.ViewHolder {
        return DashboardViewHolder(
            this,
            CategoryItemBinding.inflateParking(
                LayoutInflater.from(
                    parent.context
                ), parent
            )
        )

    }


}
