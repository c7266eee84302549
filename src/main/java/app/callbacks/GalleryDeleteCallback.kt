/*
 * Kind 5 deletes the current selection and then reloads; every other kind only reloads the
 * gallery.
 */
package app.callbacks

import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

/**
 * Runs once gallery pictures are deleted (or, [kind] 5, once the user confirmed deleting the
 * selected ones before Android 11): the gallery reloads and its selection is cleared.
 */
class GalleryDeleteCallback(private val activity: GPSCamGalleryActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The selection is copied first, so the deletion works on a fixed snapshot of it.
            5 -> activity.viewModel.deleteImages(ArrayList(activity.viewModel.items)) { activity.refreshImages() }
            else -> activity.refreshImages()
        }
    }
}
