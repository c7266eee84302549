/*
 * Fills one of two address lists from a search result and empties the other. Action 0 hides
 * primaryList and fills secondaryList, whose clicks go to MeetMiddleMapListener action 1. Any
 * other action does the reverse and uses listener action 2. Each fill creates a new PlaceAdapter
 * and stores it in activity.placeAdapter, so the activity only keeps the adapter of the latest
 * list.
 */
package app.callbacks

import adapters.PlaceAdapter
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity
import app.ui.ViewUtils
import app.binding.mainFragment
import app.binding.primaryList
import app.binding.secondaryList

/**
 * Shows address search results in one of the two result lists;
 * `action` selects which list is filled and which one is cleared.
 */
class MeetMiddleLoadCoroutine(
    private val activity: MeetMiddleActivity,
    private val locations: ArrayList<Any?>,
    private val action: Int
) {

    fun run(): Any {
        when (action) {

            0 -> {

                // The old results are detached first, so they disappear even when the new search
                // finds nothing.
                activity.binding.primaryList.adapter = null
                activity.binding.primaryList.isVisible = false

                // Update UI based on result
                when {

                    // On an empty result only a message is shown, and secondaryList keeps whatever
                    // it displayed before.
                    locations.isEmpty() -> {
                        ViewUtils.showSnackbar(
                            activity.binding.mainFragment,
                            activity.getString(R.string.no_location_found)
                        )
                    }

                    // Any non-empty result becomes the adapter's addresses in the order returned;
                    // three addresses give three rows.
                    locations.size > 0 -> {
                        activity.binding.secondaryList.visibility = View.VISIBLE
                        activity.placeAdapter = PlaceAdapter().apply {
                            this.addresses = locations
                        }
                        activity.binding.secondaryList.layoutManager = LinearLayoutManager(activity)
                        activity.binding.secondaryList.adapter = activity.placeAdapter
                        // The listener is set on the same adapter instance just attached, so taps
                        // on this list reach MeetMiddleMapListener action 1.
                        activity.placeAdapter?.clickListener =
                            MeetMiddleMapListener(activity, 1)
                    }
                }


            }

            else -> {
                activity.binding.secondaryList.adapter = null
                activity.binding.secondaryList.isVisible = false

                // Update UI based on result
                when {
                    locations.isEmpty() -> {
                        // Shows the same message with a short Snackbar built directly, rather than
                        // through ViewUtils.
                        Snackbar.make(
                            activity.binding.mainFragment,
                            activity.getString(R.string.no_location_found),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                    locations.size > 0 -> {
                        activity.binding.primaryList.visibility = View.VISIBLE
                        activity.placeAdapter = PlaceAdapter().apply {
                            this.addresses = locations
                        }
                        activity.binding.primaryList.layoutManager = LinearLayoutManager(activity)
                        activity.binding.primaryList.adapter = activity.placeAdapter
                        // Taps on primaryList are routed to MeetMiddleMapListener action 2.
                        activity.placeAdapter?.clickListener = MeetMiddleMapListener(activity, 2)
                    }
                }


            }
        }
        // Returns Unit to satisfy the Any return type. LocationSearchCoroutine calls this inside
        // withContext(Dispatchers.Main), so all view changes happen on the main thread.
        return Unit
    }
}
