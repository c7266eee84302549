/*
 * Shows nearby-place categories in a two-column grid fed by the view model's items flow, and the
 * toolbar search narrows that grid by filtering the adapter on every edit. Tapping a category logs
 * it and passes its query and the activity's currentLocation to GoogleMapsOpener, which opens a
 * map search around that point; placeholder items are only logged. The adapter is lateinit, so it
 * is created in the list setup before the items collector starts and before the search field can
 * be opened.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.NearbyPlaceItem
import adapters.NearbyCategoriesAdapter
import app.core.Analytics
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.net.toUri
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.hm.admanagerx.isOnline
import databinding.LayoutNearbyPlacesActivityBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import app.listeners.MapActivityBase
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import app.data.viewmodel.NearbyPlacesRepository

class NearbyPlacesActivity : MapActivityBase() {

    private val binding by lazy {
        LayoutNearbyPlacesActivityBinding.inflate(layoutInflater)
    }

    internal val viewModel: NearbyPlacesRepository by viewModel()

    internal lateinit var adapter: NearbyCategoriesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Edge-to-edge is turned on only above API 34, so on Android 14 and lower the window keeps
        // its default layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }

        ScopeResolver.applyWindowInsets(binding.root, this)

        // Count feature usage for free users
        if (isOnline(this) && !isPremium) {
            // The counter grows once per screen opening, and only while online and not premium.
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        // Toolbar
        binding.toolbar.apply {
            titleText.text = getString(R.string.nearby_places)
            backButton.setOnClickListener { handleBackPress() }

            // Show search button
            searchButton.visibility = View.VISIBLE

            // Close search bar
            toolbarCloseButton.setOnClickListener {
                toggleSearchBar(false)
            }

            // Open search bar
            searchButton.setOnClickListener {
                toggleSearchBar(true)
            }

            // Search text listener
            searchInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every edit, including the empty text written when the search bar
                    // closes, so the grid is refiltered each time.
                    adapter.filter(s.toString())
                }
            })
        }

        // RecyclerView
        binding.list.apply {
            // Inside this apply block a bare adapter means the RecyclerView's own property, hence
            // the qualified name; both the normal click and the placeholder click go to
            // handleItemClick, which tells them apart by isDummy.
            this@NearbyPlacesActivity.adapter = NearbyCategoriesAdapter { handleItemClick(it) }
            this@NearbyPlacesActivity.adapter.onPlaceholderClick = { handleItemClick(it) }
            layoutManager = GridLayoutManager(this@NearbyPlacesActivity, 2)
            adapter = this@NearbyPlacesActivity.adapter
        }

        // Observe places
        lifecycleScope.launch {
            // collectLatest hands each new list to the adapter, so a later emission replaces what
            // the grid shows.
            viewModel.items.collectLatest { list ->
                adapter.submitList(list)
            }
        }

        // Load places
        viewModel.loadNearbyPlaces(this)

        observeRemoteAdConfig(
            tag = "NearbyPlaces",
            showInterstitial = viewModel.remoteConfig.nearbyPlacesInter,
            adId = viewModel.remoteConfig.insideInterId
        )

        Analytics.logEvent("Show_Module_Nearby Places", "Nearby Places screen shown")
    }


    /** The search field replaces the title while open; closing it clears the search. */
    private fun toggleSearchBar(open: Boolean) {
        binding.toolbar.apply {
            titleText.visibility = if (open) View.GONE else View.VISIBLE
            searchButton.visibility = if (open) View.GONE else View.VISIBLE
            searchInput.visibility = if (open) View.VISIBLE else View.GONE
            toolbarCloseButton.visibility = if (open) View.VISIBLE else View.GONE
            // Opening focuses the field; closing empties it, which fires the text watcher with an
            // empty query.
            if (open) searchInput.requestFocus() else searchInput.setText("")
        }
    }

    private fun handleItemClick(item: NearbyPlaceItem) {
        if (item.isDummy) {
            Analytics.logEvent("nearby_places_placeholder_clicked", "Placeholder clicked for category: ${item.title}")
            return
        }
        Analytics.logEvent("nearby_places_category_clicked", "Category clicked for category: ${item.title}")

        // currentLocation is not set in this class; when it is null the opener only shows a toast.
        GoogleMapsOpener.openNearbyPlaceInGoogleMaps(this, item.query, currentLocation)
    }

    object GoogleMapsOpener {
        fun openNearbyPlaceInGoogleMaps(context: Context, placeQuery: String, location: LatLng?) {
            if (location == null) {
                Toast.makeText(context, "Location not available", Toast.LENGTH_SHORT).show()
                return
            }

            val lat = location.latitude
            val lng = location.longitude

            // Search by place type near given lat/lng
            val uri = "geo:$lat,$lng?q=$placeQuery".toUri()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Limiting the intent to the Google Maps package makes startActivity throw
            // ActivityNotFoundException when that app is missing, which switches to the web search
            // below with the same query and centre.
            intent.setPackage("com.google.android.apps.maps")

            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                val webUri =
                    "https://www.google.com/maps/search/?api=1&query=$placeQuery&center=$lat,$lng"
                        .toUri()
                context.startActivity(Intent(Intent.ACTION_VIEW, webUri))
            }
        }
    }

}
