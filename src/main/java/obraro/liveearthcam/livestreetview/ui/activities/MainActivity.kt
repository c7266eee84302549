package obraro.liveearthcam.livestreetview.ui.activities

import adapters.AdapterDefaults
import adapters.CamerasListAdapter
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.AllCams
import obraro.liveearthcam.livestreetview.ui.fragments.livecams.Favourite
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.StreetViewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The live cams screen (the Dashboard's live cams card): all cams of the "CamsDataFirebase" node,
 * searched by city, country or title; the favourites; the recently played cams. Rows play their cam
 * (playYoutube / playCam) and toggle their favourite (setFavorite).
 */
class MainActivity : AppCompatActivity() {

    val viewModel: StreetViewViewModel by viewModel()
    val camViewModel: CamFavoritesViewModel by viewModel()

    var dialog: Dialog? = null
    var playCategory: String = ""
    var playSource: String? = null

    private var allCams: List<CamerasObject> = emptyList()
    private var favCams: List<FavCams> = emptyList()
    private var recentCams: List<RecentCams> = emptyList()
    private var page = PAGE_ALL
    private var query = ""

    private lateinit var adapter: CamerasListAdapter
    private lateinit var list: RecyclerView
    private lateinit var container: View
    var allCamsFragment: AllCams? = null
    var favouriteFragment: Favourite? = null
    private lateinit var emptyText: TextView
    private lateinit var clearRecents: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_cams)
        emptyText = findViewById(R.id.tvNoCams)
        clearRecents = findViewById(R.id.btnClearRecents)

        container = findViewById(R.id.livecamsContainer)
        allCamsFragment = supportFragmentManager.findFragmentByTag(TAG_ALL) as AllCams?
        favouriteFragment = supportFragmentManager.findFragmentByTag(TAG_FAVOURITE) as Favourite?
        if (allCamsFragment == null || favouriteFragment == null) {
            val all = AllCams().also { allCamsFragment = it }
            val favourite = Favourite().also { favouriteFragment = it }
            supportFragmentManager.beginTransaction()
                .add(R.id.livecamsContainer, all, TAG_ALL)
                .add(R.id.livecamsContainer, favourite, TAG_FAVOURITE)
                .hide(favourite)
                .commitNow()
        }
        adapter = CamerasListAdapter(AdapterDefaults.ALL_CAMS)
        adapter.onListChanged = app.livecams.CamsListCallback { size ->
            emptyText.visibility = if (size == 0) View.VISIBLE else View.GONE
        }
        list = findViewById(R.id.rvLiveCams)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter

        findViewById<EditText>(R.id.etSearchView).doAfterTextChanged {
            query = it?.toString()?.trim().orEmpty()
            showPage()
        }
        findViewById<Button>(R.id.btnAllCams).setOnClickListener { page = PAGE_ALL; showPage() }
        findViewById<Button>(R.id.btnFavouriteCams).setOnClickListener { page = PAGE_FAVOURITE; showPage() }
        findViewById<Button>(R.id.btnRecentCams).setOnClickListener { page = PAGE_RECENT; showPage() }
        clearRecents.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) { camViewModel.favoritesRepository.localStore.deleteRecentCams() }
        }

        viewModel.camsData.observe(this) { cams -> allCams = cams; markFavourites(); showPage() }
        camViewModel.favoritesRepository.localStore.favCams.observe(this) { favs -> favCams = favs; markFavourites(); showPage() }
        camViewModel.favoritesRepository.localStore.recentCams.observe(this) { recents -> recentCams = recents; showPage() }
        viewModel.setupApp()
    }

    private fun favouriteIds() = favCams.filter { it.favorite == 1 }.map { it.cam_id }.toSet()

    /** Sets each cam's favourite flag from the stored favourites (the all-cams list shows it). */
    private fun markFavourites() {
        val cams = viewModel.camsData.value ?: return
        val favourite = favouriteIds()
        if (cams.any { (it.cam_id in favourite) != (it.favorite == 1) }) {
            viewModel.camsData.value = ArrayList(cams.map { it.copy(favorite = if (it.cam_id in favourite) 1 else 0) })
        }
    }

    /** The cams of the page shown, with their favourite flag from the stored favourites, filtered by the search text. */
    private fun showPage() {
        val favourite = favouriteIds()
        container.visibility = if (page == PAGE_RECENT) View.GONE else View.VISIBLE
        list.visibility = if (page == PAGE_RECENT) View.VISIBLE else View.GONE
        clearRecents.visibility = if (page == PAGE_RECENT) View.VISIBLE else View.GONE
        val all = allCamsFragment ?: return
        val favouritePage = favouriteFragment ?: return
        if (page != PAGE_RECENT) {
            val transaction = supportFragmentManager.beginTransaction()
            if (page == PAGE_ALL) transaction.show(all).hide(favouritePage) else transaction.show(favouritePage).hide(all)
            transaction.commitNow()
            if (page == PAGE_ALL) all.search(query)
            return
        }
        val cams = recentCams.map {
            CamerasObject(
                cam_id = it.cam_id, title = it.title, country = it.country, city = it.city,
                type = it.videotype, cam_thumb = it.thumbLink, flagURL = it.flagUrl
            )
        }.map { it.copy(favorite = if (it.cam_id in favourite) 1 else 0) }
            .filter { query.isEmpty() || matches(it, query) }
        adapter.submitList(cams)
    }

    private fun matches(cam: CamerasObject, text: String): Boolean =
        cam.city.orEmpty().contains(text, true) ||
            cam.country.orEmpty().contains(text, true) ||
            cam.title.orEmpty().contains(text, true)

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
        // The player screen (LiveYoutubePlayer) is named by class name: it is not in the build yet.
        val intent = Intent().setClassName(context, PLAYER)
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
        const val PAGE_ALL = 0
        const val PAGE_FAVOURITE = 1
        const val PAGE_RECENT = 2
        const val TAG_ALL = "allCams"
        const val TAG_FAVOURITE = "favourite"
        const val PLAYER = "obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer"
    }
}
