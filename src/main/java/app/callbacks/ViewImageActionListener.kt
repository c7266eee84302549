/*
 * Handles the image viewer's action buttons, and the mode picks the action: 0 shares the image, 1
 * starts deletion and any other mode rotates it. Sharing takes one of two routes, depending on
 * whether the image has a stored location. Deletion hands off to ViewImageDeleteAction, whose mode
 * number decides what runs next. Rotation edits only the EXIF orientation tag in the file and then
 * reloads the image.
 */
package app.callbacks

import android.content.Intent
import android.media.ExifInterface
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import app.coroutines.CollectionUtils.logMessage
import java.io.File
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.ViewImageActivity
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity.Companion.setProgressBarVisible
import app.ui.ViewUtils

class ViewImageActionListener(private val activity: ViewImageActivity, private val model: GalleryImageModel, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val imageLocation = model.imageLocation
                if (imageLocation != null && imageLocation.length > 0) {
                    // With a location, the details card cvDetails1 is passed along to be shared
                    // with the image. The toolbar progress bar stays visible until the view
                    // model's callback hides it.
                    setProgressBarVisible(activity.binding.toolbar, true)
                    activity.viewModel.value.shareImageWithDetails(model.imagePath, activity.binding.cvDetails1) {
                        setProgressBarVisible(activity.binding.toolbar, false)
                    }
                } else {
                    val shareImagePath = model.imagePath
                    logMessage("shareImagePath:$shareImagePath")
                    val shareImageFile = File(shareImagePath)
                    // Without a location, the plain file is shared through a content URI from
                    // FileProvider, and the read-permission flag lets the receiving app open it.
                    val shareImageUri = FileProvider.getUriForFile(activity, "obraro.liveearthcam.livestreetview.provider", shareImageFile)
                    shareImageUri?.let { uri ->
                        logMessage("\nshareImage:$uri")
                        try {
                            val intent = Intent(Intent.ACTION_SEND).apply {
                                setType("image/jpeg")
                                putExtra(Intent.EXTRA_STREAM, uri)
                                putExtra(Intent.EXTRA_SUBJECT, "Share Image")
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            activity.startActivity(Intent.createChooser(intent, "Share via"))
                        } catch (e: Exception) { logMessage("shareImage exception:$e") }
                    }
                }
            }
            // On API 30 and above, the activity's delete request runs with a mode 1 follow-up.
            // Older versions ask for confirmation first, and the mode 2 action then asks for
            // storage permission before deleting.
            1 -> if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.requestDeleteImages(arrayListOf(model), ViewImageDeleteAction(activity,model,1))
                else ViewUtils.showConfirmDialog(activity,activity.getString(R.string.delete_this_image), ViewImageDeleteAction(activity,model,2))
            else -> {
                val mImgPath = model.imagePath
                try {
                    val exif = ExifInterface(mImgPath)
                    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                    // Step the stored orientation by a quarter turn
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, when(orientation) {
                        // Each press steps the tag one way: NORMAL to 270, 270 to 180, 180 to 90,
                        // and 90 back to NORMAL. Any other value, such as a flipped orientation,
                        // resets to NORMAL.
                        ExifInterface.ORIENTATION_NORMAL -> ExifInterface.ORIENTATION_ROTATE_270
                        ExifInterface.ORIENTATION_ROTATE_180 -> ExifInterface.ORIENTATION_ROTATE_90
                        ExifInterface.ORIENTATION_ROTATE_90 -> ExifInterface.ORIENTATION_NORMAL
                        ExifInterface.ORIENTATION_ROTATE_270 -> ExifInterface.ORIENTATION_ROTATE_180
                        else -> ExifInterface.ORIENTATION_NORMAL
                    }.toString())
                    exif.saveAttributes()
                    // The media scan lets other apps see the edited file, and the reload below
                    // runs even if the EXIF edit threw.
                    ViewUtils.scanMediaFiles(activity, arrayListOf(mImgPath))
                } catch (e: Exception) { logMessage("exif exception:$e") }
                activity.loadImage(model.imagePath)
            }
        }
    }

}
