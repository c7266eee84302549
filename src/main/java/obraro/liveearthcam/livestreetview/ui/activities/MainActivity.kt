/*
 * Hosts five live-cam pages as fragments in one container and switches between them by showing one
 * and hiding the rest. Two stored lists drive the screen. The favourites rewrite the favourite
 * flag of every cam in the view model's camsData. The recently played cams rebuild the recent
 * page's list and end any multi-selection. Playing a cam stores a recent row on the IO dispatcher
 * and then opens LiveYoutubePlayer with the cam's details. The selection of recent rows lives in
 * viewModel.selectedCamIds and the recent adapter's flags, and clearSelection,
 * updateSelectionToolbar and refreshSelectionState keep the selection bar in step with them.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import app.data.viewmodel.CamFavoritesViewModel
import app.data.viewmodel.StreetViewViewModel
import app.listeners.MainActivityClickListener
import app.listeners.PageChangeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CamPlay
import obraro.liveearthcam.livestreetview.data.model.YoutubePlay
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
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

    /**
     * The latest stored favourites; markFavourites reads only the rows whose favorite is 1.
     */
    private var favCams: List<FavCams> = emptyList()
    /**
     * The latest stored recents; refreshRecentCams copies them into the recent page's list.
     */
    private var recents: List<RecentCams> = emptyList()
    /**
     * One of the PAGE_ constants; it starts at PAGE_ALL because onCreate's first transaction
     * leaves only the all-cams fragment visible.
     */
    private var page = PAGE_ALL
    /**
     * The trimmed search text last passed to the all-cams fragment.
     */
    private var query = ""

    /**
     * Filled in onCreate, either from the fragment manager by tag after a recreation or with new
     * instances, so code after onCreate finds them set.
     */
    var allCamsFragment: AllCams? = null
    var favouriteFragment: Favourite? = null
    var recentPlayCams: RecentPlayCams? = null
    var camsMapFragment: CamsMap? = null
    var categoryFragment: Category? = null
    /**
     * Read-only alias of recentPlayCams.
     */
    val recentCamsFragment: RecentPlayCams? get() = recentPlayCams
    private lateinit var clearRecents: Button
    /** The tab row; the page listener keeps it in step with the page shown. */
    @JvmField var bottomNav: View? = null
    private lateinit var selectionToolbar: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_cams)
        clearRecents = findViewById(R.id.btnClearRecents)
        bottomNav = findViewById(R.id.livecamsTabs)
        selectionToolbar = findViewById(R.id.selectionToolbar)

        // After a recreation the fragment manager has already restored the fragments under their
        // tags, so they are looked up first and new ones are added only when at least one tag is
        // missing.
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
            // commitNow attaches the fragments before the listeners below can use them; hiding
            // four of them leaves only the all-cams page visible, which matches page = PAGE_ALL.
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
            // A null Editable gives "", so the fragment always receives a non-null, trimmed query;
            // for example "  Paris " is searched as "Paris".
            query = it?.toString()?.trim().orEmpty()
            allCamsFragment?.search(query)
        }
        // Tabs in the page listener's order: 0 all, 1 categories, 2 home (the map), 3 favourites, 4 recent.
        val pageChange = PageChangeListener(this)
        // These indexes belong to the page listener, not the PAGE_ constants: favourites is 3 here
        // but PAGE_FAVOURITE is 1, and navigateToTab maps tab names onto the constants.
        findViewById<Button>(R.id.btnAllCams).setOnClickListener { pageChange.onPageSelected(0) }
        findViewById<Button>(R.id.btnFavouriteCams).setOnClickListener { pageChange.onPageSelected(3) }
        findViewById<Button>(R.id.btnRecentCams).setOnClickListener { pageChange.onPageSelected(4) }
        findViewById<Button>(R.id.btnCamsMap).setOnClickListener { pageChange.onPageSelected(2) }
        findViewById<Button>(R.id.btnCategories).setOnClickListener { pageChange.onPageSelected(1) }
        // The recent page's menu (select all, clear all); the selection bar's delete and close.
        clearRecents.setOnClickListener(MainActivityClickListener(this, 1))
        findViewById<Button>(R.id.btnDeleteSelected).setOnClickListener(MainActivityClickListener(this, 2))
        findViewById<Button>(R.id.btnCloseSelection).setOnClickListener(MainActivityClickListener(this, 4))
        // Back goes through handleBackPress, so an open selection is ended before the screen can
        // close.
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        // Every change to the stored recents replaces the cached list and rebuilds the recent
        // page, which also ends any selection.
        camViewModel.favoritesRepository.localStore.recentCams.observe(this) { recents = it; refreshRecentCams() }

        // Both sources call markFavourites, so the flags are right whichever arrives first; while
        // camsData is still null the call does nothing.
        viewModel.camsData.observe(this) { markFavourites() }
        camViewModel.favoritesRepository.localStore.favCams.observe(this) { favs -> favCams = favs; markFavourites() }
        viewModel.setupApp()
    }

    /**
     * Only rows with favorite == 1 count: [(a,1),(b,0)] gives {a}.
     */
    private fun favouriteIds() = favCams.filter { it.favorite == 1 }.map { it.cam_id }.toSet()

    /** Sets each cam's favourite flag from the stored favourites (the all-cams and favourites lists show it). */
    private fun markFavourites() {
        val cams = viewModel.camsData.value ?: return
        val favourite = favouriteIds()
        // camsData is written only when some flag disagrees. The write fires the observer above
        // again, and on that pass nothing differs, so the loop stops. Example: cams a(0), b(1)
        // with favourites {a} become a(1), b(0), and the next pass finds no change.
        if (cams.any { (it.cam_id in favourite) != (it.favorite == 1) }) {
            // A new ArrayList of copies, so the old list's objects are not changed.
            viewModel.camsData.value = ArrayList(cams.map { it.copy(favorite = if (it.cam_id in favourite) 1 else 0) })
        }
    }

    /** Shows the fragment of the page: all cams, favourites or recently played. */
    private fun showPage(newPage: Int) {
        // The page is recorded even if a fragment is missing and the switch is skipped.
        page = newPage
        val all = allCamsFragment ?: return
        val favourite = favouriteFragment ?: return
        val recent = recentPlayCams ?: return
        val map = camsMapFragment ?: return
        val categories = categoryFragment ?: return
        // Exactly one fragment is shown; commitNow applies the change before the button visibility
        // below is set.
        supportFragmentManager.beginTransaction()
            .apply { if (page == PAGE_ALL) show(all) else hide(all) }
            .apply { if (page == PAGE_FAVOURITE) show(favourite) else hide(favourite) }
            .apply { if (page == PAGE_RECENT) show(recent) else hide(recent) }
            .apply { if (page == PAGE_MAP) show(map) else hide(map) }
            .apply { if (page == PAGE_CATEGORIES) show(categories) else hide(categories) }
            .commitNow()
        // The clear-recents button belongs to the recent page only.
        clearRecents.visibility = if (page == PAGE_RECENT) View.VISIBLE else View.GONE
    }

    /** After a recent row's selection changed: the recent rows show their check marks again. */
    fun refreshSelectionState() {
        updateSelectionToolbar()
        // Redraws every recent row so the check marks follow selectedCamIds and selectionMode.
        recentPlayCams?.adapter?.notifyDataSetChanged()
    }

    /** Shows the page of a tab: "allcams", "categorycams", "homecams" (the map), "favrtcams", "recentcams". */
    fun navigateToTab(tab: String) {
        // Any unknown name, not only "recentcams", opens the recent page.
        showPage(when (tab) {
            "allcams" -> PAGE_ALL
            "categorycams" -> PAGE_CATEGORIES
            "homecams" -> PAGE_MAP
            "favrtcams" -> PAGE_FAVOURITE
            else -> PAGE_RECENT
        })
    }

    /** Back ends a selection of recent cams first; else it closes the screen. */
    fun handleBackPress() {
        // With no recent adapter, or no selection in progress, back closes the screen.
        if (recentPlayCams?.adapter?.selectionMode == true) clearSelection() else finish()
    }

    /** Ends the selection: no cam selected, no check marks, the selection bar hidden. */
    fun clearSelection() {
        viewModel.selectedCamIds.clear()
        recentPlayCams?.adapter?.selectionMode = false
        refreshSelectionState()
    }

    /** The selection bar shows while recent cams are selected, with their count; "select all" selects every recent cam. */
    fun updateSelectionToolbar() {
        // With no recent fragment or adapter the bar is left as it is.
        val adapter = recentPlayCams?.adapter ?: return
        // selectAll is a one-shot request: it is reset here, selection mode is switched on, and
        // every recent cam id is added; cams with a null id are skipped.
        if (adapter.selectAll) {
            adapter.selectAll = false
            adapter.selectionMode = true
            recentPlayCams?.recentCams?.forEach { cam -> cam.cam_id?.let { viewModel.selectedCamIds.add(it) } }
        }
        selectionToolbar.visibility = if (adapter.selectionMode) View.VISIBLE else View.GONE
        // Shows the count followed by the "selected" string, for example 3 selected ids give "3"
        // and that text.
        findViewById<TextView>(R.id.tvSelectedCount).text = "${viewModel.selectedCamIds.size} ${getString(R.string.selected)}"
    }

    /** The recent page's list of cams follows the stored recents (after a change or a deletion); the selection ends. */
    fun refreshRecentCams() {
        // The selection is ended before the list is replaced, so no selected id can point at a row
        // that is gone.
        clearSelection()
        val fragment = recentPlayCams ?: return
        fragment.recentCams.clear()
        // mapTo fills the fragment's own list in place, so the fragment keeps the same list
        // object; a null favorite becomes 0.
        recents.mapTo(fragment.recentCams) {
            CamerasObject(cam_id = it.cam_id, title = it.title, country = it.country, city = it.city, type = it.videotype,
                cam_thumb = it.thumbLink, flagURL = it.flagUrl, favorite = it.favorite ?: 0)
        }
    }

    /** Stores the cam's favourite flag (and the flag of its recent row). */
    fun setFavorite(camId: String?, isFavorite: Boolean) {
        // A cam without an id is ignored.
        val id = camId ?: return
        val value = if (isFavorite) 1 else 0
        // The write runs on the IO dispatcher; the screen's flags change only when the stored
        // favourites come back through the favCams observer, which calls markFavourites.
        lifecycleScope.launch(Dispatchers.IO) {
            camViewModel.toggleFavorite(FavCams(cam_id = id, favorite = value), value)
        }
    }

    fun playYoutube(play: YoutubePlay) {
        // The recent row is stored before the player starts; YouTube plays carry no thumbnail, so
        // thumbLink is null.
        addRecent(play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType, play.title, null)
        startPlayer(play.context, play.category, play.title, play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType)
    }

    fun playCam(play: CamPlay) {
        addRecent(play.camId, play.country, play.city, play.favorite, play.flagUrl, play.videoType, play.title, play.thumbLink)
        // Cam plays carry no category, and the player gets null for it.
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
        // Started from the play's own context, not necessarily this activity; a null favourite is
        // sent as 0.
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
        /**
         * Page numbers used by showPage and navigateToTab; the TAG_ values find the fragments
         * again after a recreation.
         */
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
