/*
 * Handles actions on one item of the locations list, with [kind] choosing what happens. Kinds 0
 * and 1 return the chosen location to the caller and close the screen, and any other kind deletes
 * it through the screen's view model.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.MyLocationsActivity

/** Item actions of the locations list; [kind] picks the action. */
class LocationResultHandler(
    val activity: MyLocationsActivity,
    val kind: Int,
) : (LocationModel) -> Unit {

    override fun invoke(location: LocationModel) {
        when (kind) {
            0 -> {
                val resultIntent = Intent()
                // The extra key tells the caller why the result came back: "selected_parking"
                // means the location was picked, while kind 1 uses "get_directions".
                resultIntent.putExtra("selected_parking", location)
                // setResult has to run before finish so that the caller receives RESULT_OK with
                // the location.
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            1 -> {
                val resultIntent = Intent()
                resultIntent.putExtra("get_directions", location)
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            else -> {
                // Deletion keeps the screen open and sets no result.
                val repo = activity.viewModel.value
                repo.deleteLocation(location)
            }
        }
    }
}
