package app.callbacks

import location.LocationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.MeetMiddleActivity

/**
 * 📌 LocationSearchCoroutine
 *
 * Coroutine that searches addresses for a query string.
 *  - Runs the search, then switches to the main thread to show the results
 *  - `action` selects which result list is filled
 */
class LocationSearchCoroutine(
    private val activity: MeetMiddleActivity,
    private val query: String,
    private val action: Int
) {

    suspend fun run(): Any {
        // The search runs in the caller's context; only the UI update is moved to the main thread,
        // because views may be touched only there.
        val searchResults =
            LocationUtils.searchAddresses(activity, query, activity.languageCode)
        withContext(Dispatchers.Main) {
            // The action code is passed on unchanged, so it decides which result list is filled.
            val loader = MeetMiddleLoadCoroutine(activity, ArrayList<Any?>(searchResults), action)
            loader.run()
        }

        return Unit
    }
}
