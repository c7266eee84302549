package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.StreetViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.CamsMap
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Category
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Favourite
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.RecentPlayCams
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The live cams screen (the Dashboard's live cams card): all cams of the "CamsDataFirebase" node,
 * searched by city, country or title; the favourites; the recently played cams; the cams map; the
 * categories. Rows play their cam
 * (playYoutube / playCam) and toggle their favourite (setFavorite).
 */
class MainActivity : AppCompatActivity() {

    val viewModel: StreetViewViewModel by viewModel()
    val camViewModel: CamFavoritesViewModel by viewModel()

    var dialog: Dialog? = null
    var playCategory: String = ""
    var playSource: String? = null

    private var favCams: List<FavCams> = emptyList()
    private var page = PAGE_ALL
    private var query = ""

    var allCamsFragment: AllCams? = null
    var favouriteFragment: Favourite? = null
    var recentPlayCams: RecentPlayCams? = null
    var camsMapFragment: CamsMap? = null
    var categoryFragment: Category? = null
    private lateinit var clearRecents: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_cams)
        clearRecents = findViewById(R.id.btnClearRecents)

        allCamsFragment = supportFragmentManager.findFragmentByTag(TAG_ALL) as AllCams?
        favouriteFragment = supportFragmentManager.findFragmentByTag(TAG_FAVOURITE) as Favourite?
        recentPlayCams = supportFragmentManager.findFragmentByTag(TAG_RECENT) as RecentPlayCams?
        camsMapFragment = supportFragmentManager.findFragmentByTag(TAG_MAP) as CamsMap?
        categoryFragment = supportFragmentManager.findFragmentByTag(TAG_CATEGORIES) as Category?
        if (allCamsFragment == null || favouriteFragment == null || recentPlayCams == null || camsMapFragment == null || categoryFragment == null) {
            val all = AllCams().also { allCamsFragment = it }
            val favourite = Favourite().also { favouriteFragment = it }
            val recent = RecentPlayCams().also { recentPlayCams = it }
            val map = CamsMap().also { camsMapFragment = it }
            val categories = Category().also { categoryFragment = it }
            supportFragmentManager.beginTransaction()
                .add(R.id.livecamsContainer, all, TAG_ALL)
                .add(R.id.livecamsContainer, favourite, TAG_FAVOURITE)
                .add(R.id.livecamsContainer, recent, TAG_RECENT)
                .add(R.id.livecamsContainer, map, TAG_MAP)
                .add(R.id.livecamsContainer, categories, TAG_CATEGORIES)
                .hide(favourite)
                .hide(recent)
                .hide(map)
                .hide(categories)
                .commitNow()
        }

        findViewById<EditText>(R.id.etSearchView).doAfterTextChanged {
            query = it?.toString()?.trim().orEmpty()
            allCamsFragment?.search(query)
        }
        findViewById<Button>(R.id.btnAllCams).setOnClickListener { showPage(PAGE_ALL) }
        findViewById<Button>(R.id.btnFavouriteCams).setOnClickListener { showPage(PAGE_FAVOURITE) }
        findViewById<Button>(R.id.btnRecentCams).setOnClickListener { showPage(PAGE_RECENT) }
        findViewById<Button>(R.id.btnCamsMap).setOnClickListener { showPage(PAGE_MAP) }
        findViewById<Button>(R.id.btnCategories).setOnClickListener { showPage(PAGE_CATEGORIES) }
        clearRecents.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) { camViewModel.favoritesRepository.localStore.deleteRecentCams() }
        }

        viewModel.camsData.observe(this) { markFavourites() }
        camViewModel.favoritesRepository.localStore.favCams.observe(this) { favs -> favCams = favs; markFavourites() }
        viewModel.setupApp()
    }

    private fun favouriteIds() = favCams.filter { it.favorite == 1 }.map { it.cam_id }.toSet()

    /** Sets each cam's favourite flag from the stored favourites (the all-cams and favourites lists show it). */
    private fun markFavourites() {
        val cams = viewModel.camsData.value ?: return
        val favourite = favouriteIds()
        if (cams.any { (it.cam_id in favourite) != (it.favorite == 1) }) {
            viewModel.camsData.value = ArrayList(cams.map { it.copy(favorite = if (it.cam_id in favourite) 1 else 0) })
        }
    }

    /** Shows the fragment of the page: all cams, favourites or recently played. */
    private fun showPage(newPage: Int) {
        page = newPage
        val all = allCamsFragment ?: return
        val favourite = favouriteFragment ?: return
        val recent = recentPlayCams ?: return
        val map = camsMapFragment ?: return
        val categories = categoryFragment ?: return
        supportFragmentManager.beginTransaction()
            .apply { if (page == PAGE_ALL) show(all) else hide(all) }
            .apply { if (page == PAGE_FAVOURITE) show(favourite) else hide(favourite) }
            .apply { if (page == PAGE_RECENT) show(recent) else hide(recent) }
            .apply { if (page == PAGE_MAP) show(map) else hide(map) }
            .apply { if (page == PAGE_CATEGORIES) show(categories) else hide(categories) }
            .commitNow()
        clearRecents.visibility = if (page == PAGE_RECENT) View.VISIBLE else View.GONE
    }

    /** After a recent row's selection changed: the recent rows show their check marks again. */
    fun refreshSelectionState() {
        recentPlayCams?.adapter?.notifyDataSetChanged()
    }

    /** Stores the cam's favourite flag (and the flag of its recent row). */
    fun setFavorite(camId: String?, isFavorite: Boolean) {
        val id = camId ?: return
        val value = if (isFavorite) 1 else 0
        lifecycleScope.launch(Dispatchers.IO) {
            camViewModel.toggleFavorite(FavCams(cam_id = id, favorite = value), value)
        }
    }

    fun playYoutube(play: YoutubePlay) {
        addRecent(play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType, play.title, null)
        startPlayer(play.context, play.category, play.title, play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType)
    }

    fun playCam(play: CamPlay) {
        addRecent(play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType, play.title, play.thumbLink)
        startPlayer(play.context, null, play.title, play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType)
    }

    private fun addRecent(
        camId: String, country: String?, city: String?, favorite: Int?, flagUrl: String?,
        videoType: String?, title: String?, thumbLink: String?
    ) {
        val recent = RecentCams(
            cam_id = camId, country = country, city = city, favorite = favorite, flagUrl = flagUrl,
            videotype = videoType, title = title, thumbLink = thumbLink,
            timestamp = (System.currentTimeMillis() / 1000).toString()
        )
        lifecycleScope.launch(Dispatchers.IO) { camViewModel.addRecent(recent) }
    }

    private fun startPlayer(
        context: Context, category: String?, title: String?, videoId: String, country: String?,
        city: String?, favorite: Int?, flagUrl: String?, videoType: String?
    ) {
        val intent = Intent(context, LiveYoutubePlayer::class.java)
            .putExtra("categories", category)
            .putExtra("title", title)
            .putExtra("videoCall", "single")
            .putExtra("videoId", videoId)
            .putExtra("country", country)
            .putExtra("city", city)
            .putExtra("favrtcams", favorite ?: 0)
            .putExtra("flagurl", flagUrl)
            .putExtra("videoType", videoType)
        context.startActivity(intent)
    }

    companion object {
        /** The category list's native ad, once loaded; requested once (categoryListAdRequested). */
        var categoryListAd: com.google.android.gms.ads.nativead.NativeAd? = null
        var categoryListAdRequested: Boolean? = false
        const val PAGE_ALL = 0
        const val PAGE_FAVOURITE = 1
        const val PAGE_RECENT = 2
        const val PAGE_MAP = 3
        const val PAGE_CATEGORIES = 4
        const val TAG_ALL = "allCams"
        const val TAG_FAVOURITE = "favourite"
        const val TAG_RECENT = "recentCams"
        const val TAG_MAP = "camsMap"
        const val TAG_CATEGORIES = "categories"
    }
}
