/*
 * Runs one of five follow-up tasks as a suspend function of a coroutine scope, choosing the task
 * by the integer mode set at construction. The untyped fields target, captured and extra are cast
 * differently in each mode, so every caller must pass them in the order that mode expects. Modes 0
 * to 3 work on an activity: they process gallery images, fill the place search results, store a
 * preference keyed by a URI, or pass a weather response to a new coroutine. Any other mode,
 * including the secondary constructor's mode 4, starts two undispatched child coroutines in the
 * given scope.
 */
package app.listeners

import app.binding.SearchViewBinding
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import adapters.PlaceAdapter
import app.ui.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.data.response.WeatherResponse
import obraro.liveearthcam.livestreetview.ui.activities.BaseActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.GpsCamActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity
import app.data.viewmodel.GpsCamViewModel

class ActivityTaskCoroutine(
    val target: Any?,
    val captured: Any?,
    val extra: Any?,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Fixes mode at 4 and leaves target null, so only the fallback branch runs, and that branch
     * never reads target.
     */
    constructor(pointerScope: androidx.compose.ui.input.pointer.z_2, pointerState: q1.f1_2) :
        this(null, pointerScope, pointerState, 4)

    /**
     * Every branch returns Unit except the fallback, whose result is the job of the second
     * coroutine it launched.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (mode) {
            0 -> {
                val onBackPress = extra as Function0<*>
                val list = target as List<*>
                // An empty list skips processing and calls the back-press callback directly.
                if (list.isNotEmpty()) {
                    // Start with the last image in the list
                    val item = list[list.size - 1] as GalleryImageModel
                    val activity = captured as BaseActivity
                    // The last element sits at size - 1, so a list of three starts at index 2; the
                    // callback passed along is built from the whole list, the activity and
                    // onBackPress.
                    activity.processGalleryImage(item, androidx.compose.runtime.q_2(list, activity, onBackPress, 6))
                } else {
                    onBackPress.invoke()
                }
                return Unit
            }
            1 -> {
                val searchBinding = target as SearchViewBinding
                val recyclerView = searchBinding.recyclerView as RecyclerView
                @Suppress("UNCHECKED_CAST")
                val resultsList = captured as ArrayList<Triple<LatLng?, String, String>>
                val activity = extra as PlaceSearchActivity
                // An empty result hides the list and shows a no-location message, and any other
                // result shows it; in both cases the progress bar is hidden afterwards.
                if (resultsList.isEmpty()) {
                    recyclerView.visibility = View.GONE
                    showToast(activity, activity.getString(R.string.no_location_found))
                } else if (resultsList.size > 0) {
                    recyclerView.visibility = View.VISIBLE

                    val currentAdapter = activity.placeAdapter
                    // The adapter is made once and kept on the activity; later searches reuse it
                    // by swapping in the new list and calling notifyDataSetChanged, which redraws
                    // every row.
                    if (currentAdapter == null) {
                        val newAdapter = PlaceAdapter().apply {
                            placeList = resultsList
                        }
                        activity.placeAdapter = newAdapter
                        recyclerView.layoutManager = LinearLayoutManager(activity)
                        recyclerView.adapter = activity.placeAdapter

                        // The item click handler is set only when the adapter is first made, so it
                        // stays tied to the binding and activity of that first search.
                        activity.placeAdapter?.itemClick = androidx.media3.exoplayer.analytics.a_2(22, searchBinding, activity)
                    } else {
                        currentAdapter.placeList = resultsList
                        currentAdapter.notifyDataSetChanged()
                    }
                }
                (searchBinding.progressBar as ProgressBar).visibility = View.GONE
                return Unit
            }
            2 -> {
                val activity = target as GpsCamActivity
                val preferences = ((activity.viewModelLazy as Lazy<*>).value as GpsCamViewModel).prefs
                // A null Uri becomes the text "null" through toString, so a key is still produced.
                val key = (captured as Uri?).toString()
                val value = extra as String
                // apply queues the write and returns without waiting for it to reach storage.
                preferences.sharedPreferences.edit().putString(key, value).apply()
                return Unit
            }
            3 -> {
                val activity = target as LiveWeatherActivity
                // The dialog is dismissed before the null check, so it closes even when no
                // response arrived.
                activity.dismissDialog()
                val response = captured as WeatherResponse?
                if (response != null) {
                    // Adding activity.job to the main dispatcher makes that job the parent, so
                    // cancelling it also cancels this work.
                    activity.lifecycleScope.launch(
                        Dispatchers.Main + activity.job,
                        block = androidx.compose.foundation.gestures.j_2(response, activity)
                    )
                }
                return Unit
            }
            else -> {
                val pointerScope = captured as androidx.compose.ui.input.pointer.z_2
                val pointerState = extra as q1.f1_2
                // Both children start UNDISPATCHED, so each runs on the current thread up to its
                // first suspension before launch returns; they differ only in the last argument, 1
                // or 2.
                scope.launch(start = CoroutineStart.UNDISPATCHED, block = q1.g0_2(pointerScope, pointerState, 1))
                return scope.launch(start = CoroutineStart.UNDISPATCHED, block = q1.g0_2(pointerScope, pointerState, 2))
            }
        }
    }
}
