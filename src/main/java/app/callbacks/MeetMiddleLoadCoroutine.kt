package app.callbacks

import adapters.PlaceAdapter
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.ui.ViewUtils

/**
 * Shows address search results in one of the two result lists;
 * `action` selects which list is filled and which one is cleared.
 */
class MeetMiddleLoadCoroutine(
    private val activity: MeetMiddleActivity,
    private val locations: ArrayList<Any?>,
    private val action: Int
) {

    /**
     * Action 0 fills the secondary list and hides the primary one; any other action does the
     * reverse. The other list is cleared first so only one shows results.
     */
    fun run(): Any {
        when (action) {

            0 -> {

                activity.getBinding().primaryList.adapter = null
                activity.getBinding().primaryList.isVisible = false

                // Update UI based on result
                when {

                    // With no results, the list was already hidden above, so only the snackbar
                    // remains visible.
                    locations.isEmpty() -> {
                        ViewUtils.showSnackbar(
                            activity.getBinding().mainFragment,
                            activity.getString(R.string.no_location_found)
                        )
                    }

                    locations.size > 0 -> {
                        activity.getBinding().secondaryList.visibility = View.VISIBLE
                        // The shared placeAdapter field is replaced, so it always refers to the
                        // list filled most recently.
                        activity.placeAdapter = PlaceAdapter().apply {
                            this.addresses = locations
                        }
                        activity.getBinding().secondaryList.layoutManager = LinearLayoutManager(activity)
                        activity.getBinding().secondaryList.adapter = activity.placeAdapter
                        // The click listener's action (1 or 2) tells the map listener which list
                        // the pick came from.
                        activity.placeAdapter?.clickListener =
                            MeetMiddleMapListener(activity, 1)
                    }
                }


            }

            else -> {
                activity.getBinding().secondaryList.adapter = null
                activity.getBinding().secondaryList.isVisible = false

                // Update UI based on result
                when {
                    locations.isEmpty() -> {
                        Snackbar.make(
                            activity.getBinding().mainFragment,
                            activity.getString(R.string.no_location_found),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    locations.size > 0 -> {
                        activity.getBinding().primaryList.visibility = View.VISIBLE
                        activity.placeAdapter = PlaceAdapter().apply {
                            this.addresses = locations
                        }
                        activity.getBinding().primaryList.layoutManager = LinearLayoutManager(activity)
                        activity.getBinding().primaryList.adapter = activity.placeAdapter
                        activity.placeAdapter?.clickListener = MeetMiddleMapListener(activity, 2)
                    }
                }


            }
        }
        // Returns Unit as Any to match the coroutine runner's contract.
        return Unit
    }
}
