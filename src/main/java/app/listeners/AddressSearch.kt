/*
 * Runs one geocoder lookup per call on the owner's lifecycle scope, so it is cancelled with the
 * screen, and updates the list views on the main thread.
 */
package app.listeners

import android.location.Geocoder
import android.view.View
import adapters.PlaceAdapter
import androidx.lifecycle.lifecycleScope
import app.binding.SearchViewBinding
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.data.model.AddressModel

/**
 * The search step of a map screen's search field: looks up places named like [query] with
 * Android's Geocoder off the main thread, then lists them under the field (a tap goes to the
 * screen's onAddressSelected).
 */
fun launchAddressSearch(owner: MapActivityBase, query: String, views: SearchViewBinding): Job =
    owner.lifecycleScope.launch(Dispatchers.IO) {
        val found = try {
            // Returns at most 5 matches; a null result or an IOException, such as no network or
            // geocoder backend, gives an empty list.
            Geocoder(owner, Locale.getDefault()).getFromLocationName(query, 5) ?: emptyList()
        } catch (e: IOException) {
            emptyList()
        }
        val places = ArrayList<Any?>(found.map {
            AddressModel().apply {
                // A match without a feature name shows the query instead.
                placeName = it.featureName ?: query
                address = it.getAddressLine(0)
                lat = it.latitude
                lng = it.longitude
            }
        })
        withContext(Dispatchers.Main) {
            views.progressBar.visibility = View.GONE
            // The adapter is made once and kept in searchState; later searches only replace its
            // data.
            val adapter = owner.searchState ?: PlaceAdapter().also {
                it.clickListener = owner
                owner.searchState = it
                views.resultList.adapter = it
            }
            adapter.addresses = places
            adapter.notifyDataSetChanged()
            // The progress bar always hides, and the list shows only when something matched.
            views.resultList.visibility = if (places.isEmpty()) View.GONE else View.VISIBLE
        }
    }
