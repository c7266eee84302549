/*
 * Handles the buttons of a gallery options dialog, and each path dismisses the dialog first. Code
 * 0 turns on the adapter's selection mode when the adapter has items. Any other code clears the
 * gallery by deleting every entry whose viewType is 0, through the system request on API 30 and
 * newer or through a confirm dialog before that. An empty adapter or an empty match ends in a
 * toast instead.
 */
package app.callbacks

import android.app.Dialog
import android.os.Build
import android.view.View
import app.ui.ViewUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

class GalleryDialogClickListener(
    private val dialog: Dialog,
    private val activity: GPSCamGalleryActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                dialog.dismiss()
                if ((activity.adapter?.itemCount ?: 0) > 0) {
                    // Selection mode is set before updateSelectionUi and notifyDataSetChanged, so
                    // the screen and every rebound row read the new mode.
                    activity.adapter?.selectionMode = true
                    activity.updateSelectionUi()
                    activity.adapter?.notifyDataSetChanged()
                } else {
                    val message = activity.getString(R.string.nothing_to_select)
                    ViewUtils.showToastSafely(activity, message)
                }
            }
            else -> {
                dialog.dismiss()
                val currentList = activity.adapter?.getCurrentList()
                val folders = if (currentList != null) {
                    // Only entries with viewType 0 are kept. For example, a list with two type-0
                    // entries and one entry of another type yields two items to delete. A null
                    // list gives null, which the check below treats the same as an empty result.
                    currentList.filter { galleryImageModel: GalleryImageModel -> galleryImageModel.viewType == 0 }.toMutableList()
                } else {
                    null
                }
                if (!folders.isNullOrEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.requestDeleteImages(folders, GalleryDeleteCallback(activity, 3))
                    } else {
                        val message = activity.getString(R.string.delete_all_images)
                        // Before API 30, the filtered list itself is handed to
                        // ClearGalleryCallback, together with a confirm dialog that shows the
                        // delete_all_images text.
                        ViewUtils.showConfirmDialog(activity, message, ClearGalleryCallback(activity, folders, 0))
                    }
                } else {
                    val message = activity.getString(R.string.nothing_to_clear)
                    ViewUtils.showToastSafely(activity, message)
                }
            }
        }
    }
}
