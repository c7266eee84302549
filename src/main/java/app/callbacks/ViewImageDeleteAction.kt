/*
 * Runs the follow-up steps of deleting an image, and each mode can schedule the next one. Mode 2
 * requests storage permission and continues with mode 3. Mode 3 deletes through
 * activity.deleteImageScoped on API 29 only, continuing with mode 0; on other versions it deletes
 * the file directly by its canonical path. Modes 0 and 1, and a direct delete, end by calling
 * activity.shareImage(model). A thrown exception shows a toast.
 */
package app.callbacks

import android.os.Build
import java.io.File
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import app.ui.ViewUtils

class ViewImageDeleteAction(private val activity: ViewImageActivity, private val model: GalleryImageModel, private val mode: Int) : () -> Unit {

    override fun invoke() {
        when(mode) {
            0 -> activity.shareImage(model)
            1 -> activity.shareImage(model)
            2 -> activity.requestStoragePermission(ViewImageDeleteAction(activity,model,3))
            else -> if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) activity.deleteImageScoped(model, ViewImageDeleteAction(activity,model,0))
                else try {
                    val file = File(model.imagePath).getCanonicalFile()
                    file.delete()
                    activity.shareImage(model)
                } catch (e: Exception) {
                    ViewUtils.showToastSafely(activity, activity.getString(R.string.could_not_delete_image))
                }
        }
    }

}
