/*
 * Shows the live-cam categories as a one-column list: the view model's camera list is counted by
 * category string, turned into nine fixed rows with a count label, and handed to a
 * NativeAdAdapter. onCreateView inflates the layout and stores the root and RecyclerView in
 * binding, which onViewCreated then wires to a grid manager and the adapter before it starts
 * observing camsData. Each camsData emission runs showCategories, which resets the counters and
 * rebuilds categoryList. When an ad id is configured, it also rebuilds the adapter's items with an
 * optional ad row.
 */
package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import adapters.NativeAdAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CamListItem
import adapters.CategoryItem
import androidx.viewbinding.ViewBindings
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.data.model.CategoryModel
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.data.viewmodel.StreetViewViewModel
import timber.log.Timber

class Category : Fragment()  {
    /**
     * Holds the root layout and the category list, set in onCreateView; it is null until then, so
     * the safe calls in onViewCreated do nothing if it was never set.
     */
    var binding: Pair<ConstraintLayout, RecyclerView>?= null
    /**
     * Read once per view creation from two stored flags; either flag being true keeps the native
     * ad row out of the list.
     */
    private var isPremium: Boolean =false

    private val viewModel: StreetViewViewModel by activityViewModel()

    val categoryList= ArrayList<CategoryModel>()
    /**
     * Kept for the fragment's whole life, so its items survive view recreation until
     * showCategories rebuilds them.
     */
    val adapter: NativeAdAdapter = NativeAdAdapter()
    val searchList = ArrayList<String>()


    var scrollPosition =0
    var lastPosition =0
    var pageIndex =0
    var itemCount =0
    var selectedIndex =0
    var retryCount = 0
    var firstVisibleItem = 0
    var visibleItemCount = 0
    var totalItemCount = 0
    var beachCount = 0
    var citiesCount = 0
    var zooCount = 0
    var transportCount = 0
    var townsCount = 0
    var spaceCount = 0
    var natureCount = 0
    var hotelCount = 0
    var gamesCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root =layoutInflater.inflate(R.layout.fragment_category, container, false)

        // Searches only below root; a missing list view stops view creation with the id's resource
        // name in the exception message.
        val rv_category_list = ViewBindings.findChildViewById(root, R.id.rv_category_list) as RecyclerView?
        if (rv_category_list == null) {
            val resourceName = root.resources.getResourceName(R.id.rv_category_list)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
        // otherwise.
        val layout = root as ConstraintLayout
        binding = Pair(layout, rv_category_list)

        return layout
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Exceptions here are caught and only logged, so the low-memory callback does not
        // propagate them.
        try {
            Timber.d("Its in low Memory Function")
            requireActivity().cacheDir.delete()
        } catch (ex: java.lang.Exception) {
            Timber.d("Ex Maps Fragment onLowMemory= $ex")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPremium = viewModel.altitudeRepository.prefs.getBoolean("isPremium") ||
                viewModel.altitudeRepository.prefs.getBoolean("isRemoveAds")

        // A span count of 1 with the default lookup gives every item, ad rows included, the full
        // width.
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 1)
        layoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        binding?.second?.layoutManager = layoutManager
        binding?.second?.adapter= adapter


        // Stops the window from resizing or panning when the keyboard opens; this applies to the
        // whole activity window, not only to this fragment.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        // Observed on the view lifecycle, so a recreated view registers afresh and receives the
        // current list at once if camsData already holds one.
        viewModel.camsData.observe(viewLifecycleOwner) { showCategories(it) }
    }

    /** The cams counted by category; the nine categories listed with their counts (u2_2 kind 25 hands on here). */
    fun showCategories(cameras: ArrayList<CamerasObject>) {
        val fragment = this
        // Counters are zeroed on every call because each emission carries the full camera list;
        // without the reset, counts would add up across emissions.
        fragment.beachCount = 0
        fragment.citiesCount = 0
        fragment.zooCount = 0
        fragment.transportCount = 0
        fragment.townsCount = 0
        fragment.spaceCount = 0
        fragment.natureCount = 0
        fragment.hotelCount = 0
        fragment.gamesCount = 0
        for (camera in cameras) {
            // The !! throws NullPointerException for any camera with a null category; category
            // strings other than the nine listed are skipped and counted nowhere.
            when (camera.category!!) {
                "Nature" -> fragment.natureCount++
                "Transport" -> fragment.transportCount++
                "Zoo" -> fragment.zooCount++
                "Beach" -> fragment.beachCount++
                "Games" -> fragment.gamesCount++
                "Hotel" -> fragment.hotelCount++
                "Space" -> fragment.spaceCount++
                "Towns" -> fragment.townsCount++
                "Cities" -> fragment.citiesCount++
                else -> {}
            }
        }
        val categories = fragment.categoryList
        // Row order is fixed here, not sorted by count; Hotel is the third row (index 2), which is
        // where the ad row goes.
        categories.clear()
        categories.add(category(R.drawable.ic_nature, R.drawable.ic_nature_bg, R.string.nature_live_stream, R.string.nature, natureCount))
        categories.add(category(R.drawable.ic_zoo, R.drawable.ic_animal_bg, R.string.wild_animals_live, R.string.zoo, zooCount))
        categories.add(category(R.drawable.ic_hotel, R.drawable.ic_restaurant_bg, R.string.restaurant_cameras_live, R.string.hotel, hotelCount))
        categories.add(category(R.drawable.ic_town, R.drawable.ic_town_bg, R.string.street_camera_live, R.string.towns, townsCount))
        categories.add(category(R.drawable.ic_beach, R.drawable.ic_beach_bg, R.string.live_beach_camera, R.string.beach, beachCount))
        categories.add(category(R.drawable.ic_transport, R.drawable.ic_transport_bg, R.string.traffic_live_cam, R.string.transport, transportCount))
        categories.add(category(R.drawable.ic_space, R.drawable.ic_space_bg, R.string.live_earth_camera, R.string.space, spaceCount))
        categories.add(category(R.drawable.ic_cities, R.drawable.ic_city_bg, R.string.live_cities_views, R.string.cities, citiesCount))
        categories.add(category(R.drawable.ic_games, R.drawable.ic_game_bg, R.string.gameplay_live_stream, R.string.games, gamesCount))
        // When this config or its ad id is missing or blank, the whole block is skipped and the
        // adapter keeps whatever items it had before.
        val config = AdsManagerX.fetchAdConfig("CATEGORIES_NATIVE_AD")
        val adId = config?.adId?.toString()
        if (!adId.isNullOrBlank()) {
            // Null when the fragment has no activity, which the == true check below treats as
            // offline.
            val isOnline = fragment.activity?.let { isOnline(it) }
            adapter.label = adId
            val items = adapter.items
            items.clear()
            categories.forEachIndexed { index, model ->
                val item = CategoryItem()
                item.category = model
                items.add(item)
                // A native ad goes in at position 2 for non-premium users who are online
                if (!isPremium && config.isAdShow && index == 2 && isOnline == true && adapter.label != null) {
                    Timber.d("Inserting ad at position: 2")
                    val adItem = CamListItem()
                    adItem.nativeAd = null
                    adItem.isRequesting = false
                    adItem.adUnitId = adapter.label!!
                    // This runs after the third category has been added, so [Nature, Zoo, Hotel]
                    // becomes [Nature, Zoo, Ad, Hotel]; the remaining six rows follow, for ten
                    // items in all.
                    items.add(2, adItem)
                    adapter.adFlags[2] = false
                }
            }
            // A full refresh is used because the item list was cleared and rebuilt rather than
            // changed in place.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Count label example: a count of 3 gives "(3 " + the live_videos string + ")"; the strings
     * are resolved at call time, so the fragment must be attached to a context.
     */
    private fun category(icon: Int, background: Int, title: Int, name: Int, count: Int) =
        CategoryModel(icon, background, getString(title), getString(name), "(" + count + " " + getString(R.string.live_videos) + ")")

}
