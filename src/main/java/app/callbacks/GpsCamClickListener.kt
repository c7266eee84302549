/*
 * Handles clicks in the GPS camera screen, choosing the behaviour from an integer action fixed at
 * construction. The capture action (1) first gates on the location flag and on permissions. It
 * then builds an ImageCapture output target: a JPEG file in the public Pictures folder with a
 * FileProvider uri on Android 9 and below, or a MediaStore row on newer versions. Controls are
 * disabled while the capture runs, and the save callback hands the file and uri back to the
 * activity. The other actions go back, request storage access before running GpsCamActionRunner,
 * or swap between the front and back camera and rebind.
 */
package app.callbacks

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.provider.MediaStore
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.OutputFileOptions
import androidx.camera.core.ImageCaptureException
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import app.dashboard.pricing.StorageConstants
import app.ui.ViewUtils
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity

/**
 * 📌 GpsCamClickListener
 *
 * Click listener for camera functionality.
 *
 * Actions:
 *  🔙 0: Back press → Handle navigation
 *  📸 1: Capture photo → Save image, show capture flash
 *  🖼️ 2: Storage access → Request permission
 *  🔄 3: Toggle camera → Switch between front/back
 */
class GpsCamClickListener(
    private val activity: GpsCamActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.handleBackPress()
            }

            1 -> {
                // While locationDisabled is false, a click only asks for location permissions and
                // no photo is taken.
                if (!activity.locationDisabled) {
                    activity.requestLocationPermissions()
                } else {
                    // Without every permission, the else branch below launches the camera
                    // permission request instead of capturing.
                    if (activity.hasAllPermissions()) {
                        try {
                            // If captureConfig is null, nothing happens and the controls stay
                            // enabled.
                            activity.captureConfig?.let {
                                // Controls stay disabled until a callback re-enables them;
                                // onImageSaved leaves that to the activity, onError does it here.
                                // An exception thrown before takePicture is caught below, which
                                // re-enables them.
                                activity.setControlsEnabled(false)
                                val calendar = Calendar.getInstance()
                                // Moves the date two days back, and this value is written as
                                // DATE_MODIFIED on the MediaStore path. For example, the 10th
                                // becomes the 8th; on the 1st, Calendar's default lenient mode
                                // rolls back into the previous month.
                                calendar[Calendar.DAY_OF_MONTH] -= 2

                                var outputStream: OutputStream? = null

                                var imageUri: Uri? = null
                                var tripImage: File? = null
                                val mediaStoreOutputOptions: OutputFileOptions
                                // Holds activity.currentPath, read once to build the file name
                                // below.
                                val String = activity.currentPath

                                // For example, a path "a/b" with elapsedRealtime 123456 gives
                                // "a_b_123456". A null path, or one longer than 30 characters,
                                // gives "GPS-Image_123456".
                                activity.currentFileName =
                                    if (String != null && String.length <= 30) {
                                        String.replace('/', '_') + "_" + SystemClock.elapsedRealtime()
                                    } else {
                                        "GPS-Image_" + SystemClock.elapsedRealtime()
                                    }

                                // On Android 9 (P) and below, the image is written straight to a
                                // file in shared storage. Newer versions go through MediaStore
                                // instead.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                    val directory = File(
                                        Environment.getExternalStoragePublicDirectory(
                                            Environment.DIRECTORY_PICTURES
                                        ), "Gps-Images"
                                    )
                                    // Creates Pictures/Gps-Images and any missing parent folders
                                    // on first use.
                                    if (!directory.exists()) {
                                        directory.mkdirs()
                                    }
                                    tripImage =
                                        File(directory, activity.currentFileName + ".jpeg")
                                    // The stream is opened now, before the capture starts, and
                                    // ImageCapture writes the JPEG bytes into it.
                                    outputStream = FileOutputStream(tripImage)
                                    // The uri uses the app's FileProvider authority. It is the
                                    // fallback handed to onImageSaved, because stream output
                                    // reports no savedUri.
                                    imageUri = FileProvider.getUriForFile(
                                        activity,
                                        "obraro.liveearthcam.livestreetview.provider",
                                        tripImage
                                    )
                                    mediaStoreOutputOptions = ImageCapture.OutputFileOptions.Builder(
                                        outputStream
                                    ).build()
                                } else {
                                    // On the MediaStore path tripImage and imageUri stay null;
                                    // onImageSaved gets the row's uri from the capture result.
                                    val map = ContentValues().apply {
                                        put(
                                            MediaStore.MediaColumns.DISPLAY_NAME,
                                            activity.currentFileName
                                        )
                                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                                        put(
                                            MediaStore.MediaColumns.DATE_MODIFIED,
                                            calendar.timeInMillis
                                        )
                                        // RELATIVE_PATH places the row in the shared-storage
                                        // folder named by StorageConstants.
                                        put(
                                            MediaStore.MediaColumns.RELATIVE_PATH,
                                            StorageConstants.getDIRECTORY_NAME()
                                        )
                                    }
                                    // CameraX inserts the MediaStore row itself and reports its
                                    // uri through savedUri.
                                    mediaStoreOutputOptions =
                                        ImageCapture.OutputFileOptions.Builder(
                                            activity.contentResolver,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            map
                                        ).build()
                                }

                                val anim = activity.binding

                                // Gives visual feedback: a pulse plus an overlay that is shown,
                                // then hidden again 5 ms later.
                                ViewUtils.animatePulse(anim.pulseTarget, null, 6)
                                anim.overlayView.isVisible = true
                                anim.overlayView.postDelayed(
                                    { anim.overlayView.isVisible = false }, 5
                                )

                                // The callbacks run on the main executor, so the activity's UI can
                                // be touched directly inside them.
                                it.takePicture(
                                    mediaStoreOutputOptions,
                                    ContextCompat.getMainExecutor(activity),
                                    object : ImageCapture.OnImageSavedCallback {
                                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                            // tripImage is captured as it is at click time; the uri
                                            // is the media store row written, else the click-time one.
                                            activity.onImageSaved(tripImage, outputFileResults.savedUri ?: imageUri)
                                        }

                                        override fun onError(exception: ImageCaptureException) {
                                            activity.setControlsEnabled(true)
                                        }
                                    }
                                )

                            }

                        } catch (e: Exception) {
                            activity.setControlsEnabled(true)
                        }
                    } else {
                        // The permission request is launched only while the activity is still
                        // alive.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            if (!activity.hasAllPermissions()) {
                                activity.permissionLauncher.launch(GpsCamActivity.CAMERA_PERMISSIONS)
                            }
                        }
                    }
                }
            }

            2 -> {
                // GpsCamActionRunner action 1 runs only when requestStoragePermission invokes this
                // lambda.
                activity.requestStoragePermission { GpsCamActionRunner(activity, 1).invoke() }
            }

            else -> {
                // Any selector other than DEFAULT_BACK_CAMERA switches to the back camera.
                // bindCamera then rebinds the camera with the new selector.
                if (activity.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    activity.cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA
                } else {
                    activity.cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                }
                activity.bindCamera()
            }
        }

    }
}
