/*
 * Loads the app folder's pictures from the media store into uiState on an IO coroutine, and images
 * exposes each finished list. The gallery keeps its selection in items through update and
 * selectAll, and deletes pictures through deleteImages with a main-thread callback. selectAll
 * needs a finished load to work. Sharing draws the place card on the calling thread and composes
 * it under the picture off the main thread.
 */
package app.data.viewmodel

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dashboard.pricing.StorageConstants
import app.ui.AdsManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel

/**
 * The GPS camera's pictures: those saved under the app's picture folder of the media store, newest
 * first, each with the place stored for it at capture (prefs keyed by the picture's uri); the
 * gallery's selection; sharing a picture with its place card drawn under it.
 */
class GpsCamViewModel(val prefs: AdsManager, private val context: Context) : ViewModel() {

    /**
     * Neutral until the first load; each load moves it to Loading and then to either the picture
     * list or a Failure.
     */
    val uiState = MutableStateFlow<DataStatus>(DataStatus.Neutral)

    /** The pictures of each finished load. */
    val images = uiState.filterIsInstance<DataStatus.GalleryImages>().map { it.data }

    /** The gallery's selected pictures. */
    val items = ArrayList<GalleryImageModel>()

    fun loadData() {
        viewModelScope.launch(Dispatchers.IO) {
            uiState.value = DataStatus.Loading
            uiState.value = try {
                DataStatus.GalleryImages(queryImages())
            } catch (e: Exception) {
                DataStatus.Failure(e)
            }
        }
    }

    fun loadImages() = loadData()

    /** Deletes [images] from the media store off the main thread, then runs [onDone] on the main thread. */
    fun deleteImages(images: List<GalleryImageModel>, onDone: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Pictures with no uri are skipped.
            images.forEach { image -> image.imageUri?.let { context.contentResolver.delete(it, null, null) } }
            // Runs on the main thread, so the callback can touch views, as refreshImages does.
            withContext(Dispatchers.Main) { onDone() }
        }
    }

    internal fun queryImages(): ArrayList<GalleryImageModel> {
        val list = ArrayList<GalleryImageModel>()
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.DATA
        )
        // Only rows whose relative path starts with the app folder name match, subfolders
        // included, sorted newest modification first; a null cursor leaves the list empty.
        context.contentResolver.query(
            collection, projection, MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?",
            arrayOf(StorageConstants.getDIRECTORY_NAME() + "%"), MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column indices follow the projection: 0 is the id, 1 the name, 2 the modified
                // date and 3 the file path.
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(0))
                val path = cursor.getString(3) ?: ""
                // An empty or unreadable path falls back to normal orientation instead of failing
                // the load.
                val exif = try {
                    ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                } catch (e: Exception) {
                    ExifInterface.ORIENTATION_NORMAL
                }
                list.add(
                    GalleryImageModel(
                        imagePath = path, imageLocation = prefs.sharedPreferences.getString(uri.toString(), null),
                        imageUri = uri, imageName = cursor.getString(1) ?: "", date = cursor.getLong(2), exifValue = exif
                    )
                )
            }
        }
        return list
    }

    /** Selects the picture, or unselects it when it was selected. */
    fun update(item: GalleryImageModel) {
        // remove returns false when the item was absent, so one call toggles it.
        if (!items.remove(item)) items.add(item)
    }

    /** Selects every listed picture whose file is one of [paths]. */
    fun selectAll(paths: List<String>?) {
        // Does nothing until a load has produced a list; a null paths clears the selection.
        val shown = (uiState.value as? DataStatus.GalleryImages)?.data ?: return
        items.clear()
        // For example, paths [a, c] with pictures a, b and c shown selects a and c; paths that are
        // not shown are ignored.
        items.addAll(shown.filter { paths?.contains(it.imagePath) == true })
    }

    /**
     * Shares the picture with [details] (its place card) drawn under it, written as a JPEG in the
     * cache and sent through the share sheet; [onDone] runs when the sheet was asked for.
     */
    fun shareImageWithDetails(imagePath: String, details: View, onDone: () -> Unit) {
        val activity = details.context
        // Each side is at least 1 pixel because createBitmap rejects zero sizes, as happens with a
        // view that is not yet laid out.
        val card = Bitmap.createBitmap(details.width.coerceAtLeast(1), details.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        details.draw(Canvas(card))
        viewModelScope.launch {
            val file = withContext(Dispatchers.IO) {
                val image = BitmapFactory.decodeFile(imagePath)
                // For example, a 1080x1920 photo and a 1080x400 card give 1080x2320, with the card
                // starting at y 1920; if the photo fails to decode, only the card is kept.
                val width = maxOf(image?.width ?: 0, card.width)
                val out = Bitmap.createBitmap(width, (image?.height ?: 0) + card.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(out)
                // White fills whatever the narrower bitmap leaves uncovered.
                canvas.drawColor(Color.WHITE)
                if (image != null) canvas.drawBitmap(image, 0f, 0f, null)
                canvas.drawBitmap(card, 0f, (image?.height ?: 0).toFloat(), null)
                // The file is written as cache/shared/<name>_details.jpeg at quality 90 and is
                // overwritten each time the same picture is shared.
                File(activity.cacheDir, "shared").apply { mkdirs() }.let { dir ->
                    File(dir, File(imagePath).nameWithoutExtension + "_details.jpeg").also { f ->
                        f.outputStream().use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    }
                }
            }
            // getUriForFile throws unless the provider's configured paths cover this cache folder
            // and the authority matches the manifest's provider.
            val uri = FileProvider.getUriForFile(activity, "obraro.liveearthcam.livestreetview.provider", file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/jpeg"
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "Share Image")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // Execution is back on viewModelScope's main dispatcher here, so the chooser and
            // onDone run on the main thread.
            activity.startActivity(Intent.createChooser(intent, "Share via"))
            onDone()
        }
    }
}
