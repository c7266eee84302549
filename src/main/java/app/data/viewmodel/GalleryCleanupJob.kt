/*
 * Deletes the file behind each image of viewType 0 in the view model's current GalleryImages
 * status, reloads the data, then runs the callback on the main thread; the callback runs even when
 * no gallery images are held.
 */
package app.data.viewmodel

import app.callbacks.GalleryListTask
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.data.model.DataStatus

class GalleryCleanupJob(
    val cleaner: PlaceSearchViewModel,
    val scope: GalleryListTask
) {
    suspend fun execute() {
        val currentStatus = cleaner.statusFlowReadOnly.value

        if (currentStatus is DataStatus.GalleryImages) {

            val iterator = currentStatus.data.iterator()
            while (iterator.hasNext()) {
                val image = iterator.next()

                if (image.viewType != 0) continue

                val filePath = image.imagePath
                val file = File(filePath)

                // The delete result is ignored, so a file that cannot be removed is passed over
                // without notice.
                file.canonicalFile.delete()
            }

            cleaner.loadData()
        }

        withContext(Dispatchers.Main) {
            scope.invoke()
        }
    }
}
