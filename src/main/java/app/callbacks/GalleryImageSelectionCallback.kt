/*
 * Keeps the gallery's selection in step with the set of selected images held by the activity's
 * view model, with the mode fixed at construction choosing what one call does. Mode 0 returns a
 * Boolean membership test, mode 1 flips membership and refreshes the selection UI, and any other
 * mode takes an image count and switches between the list and the empty placeholder. Each branch
 * casts its argument to the type that mode expects, so a wrong argument type throws
 * ClassCastException.
 */
package app.callbacks

import android.view.View
import app.primitives.UnitValue
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

// mode 0: is the image selected, 1: toggle its selection, other: react to the image count
class GalleryImageSelectionCallback(val activity: GPSCamGalleryActivity, val mode: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (mode) {
            0 -> {
                val model = p1 as GalleryImageModel
                return activity.viewModel.selectedImages.contains(model)
            }

            1 -> {
                val model = p1 as GalleryImageModel
                if (activity.viewModel.selectedImages.contains(model)) {
                    activity.viewModel.selectedImages.remove(model)
                } else {
                    activity.viewModel.selectedImages.add(model)
                }
                // Selection mode ends only once the last image is removed, and updateSelectionUi
                // runs afterwards so it sees the final state.
                if (activity.viewModel.selectedImages.isEmpty()) {
                    activity.adapter?.selectionMode = false
                }
                activity.updateSelectionUi()
                return UnitValue.INSTANCE
            }

            else -> {
                val count = p1 as Int
                activity.binding.toolbar.ivMore.visibility = if (count > 0) View.VISIBLE else View.GONE

                // A count change always clears the current selection before the list or the
                // placeholder is shown.
                activity.resetSelection(false)
                activity.binding.apply {
                    rvList.visibility = if (count > 0) View.VISIBLE else View.GONE
                    llEmptyPlaceHolder.visibility = if (count > 0) View.GONE else View.VISIBLE
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
