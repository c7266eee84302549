/*
 * Routes a click on the gallery screen to the activity. The action code given at construction
 * picks the behaviour: 0 goes back, 1 deletes the view model's selected items, and 2 deletes the
 * adapter's current list through the view model. Any other code clears the selection.
 */
package app.callbacks

import android.os.Build
import android.view.View
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

class GalleryActionClickListener(
    private val activity: GPSCamGalleryActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activity.handleBackPress()
            1 -> {
                if (activity.viewModel.items.isNotEmpty()) {
                    // On Android 11 (API 30, R) and newer, deletion goes through
                    // requestDeleteImages with callback code 4. Older versions show a confirm
                    // dialog and pass code 5 to the callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.requestDeleteImages(activity.viewModel.items, GalleryDeleteCallback(activity, 4))
                    } else {
                        val message = activity.getString(R.string.delete_selected_images)
                        ViewUtils.showConfirmDialog(activity, message, GalleryDeleteCallback(activity, 5))
                    }
                } else {
                    // With no items selected, no delete starts and the user only sees a toast.
                    val message = activity.getString(R.string.please_select_items_to_delete)
                    ViewUtils.showToastSafely(activity, message)
                }
            }
            2 -> {
                // Runs in the view model's scope on the IO dispatcher
                val adapter = activity.adapter ?: return
                activity.viewModel.deleteImages(adapter.currentList ?: return, GalleryDeleteCallback(activity, 2))
            }
            else -> activity.clearSelection()
        }
    }
}
