/*
 * A no-argument callback that hands the whole list given at construction to the view model for
 * deletion, and reloads the gallery only after the deletion finishes.
 */
package app.callbacks

import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GPSCamGalleryActivity

/** The confirmed "clear gallery" before Android 11: every listed picture is deleted, then the gallery reloads. */
class ClearGalleryCallback(
    private val activity: GPSCamGalleryActivity,
    private val images: List<GalleryImageModel>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.deleteImages(images) { activity.refreshImages() }
    }
}
