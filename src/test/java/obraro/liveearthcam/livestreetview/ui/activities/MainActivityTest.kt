/*
 * Drives MainActivity with cams loaded from the cams.json test resource, which reaches
 * FirebaseDatabase through a system property, and a Room CamsDb opened on the test's application.
 * Each test waits for the three listed cams, then works one page: search, favourites, the map,
 * recents with selection and deletion, the pager listener, or LiveYoutubePlayer opened from a row
 * or a category. waitFor, titles and row always read the list of whichever fragment is visible, so
 * the same helpers serve every page. tearDown takes the activity through pause, stop and destroy
 * before closing the database and stopping Koin.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import adapters.SearchViewHolder
import app.ui.AdsManager
import com.google.firebase.database.FirebaseDatabase
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController

/** The live cams screen as the Dashboard's live cams card starts it, fed by the Firebase stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Kept so tearDown can run the rest of the activity's lifecycle.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * The test's own handle, queried directly to check favourites and recents that the activity
     * writes.
     */
    private lateinit var db: CamsDb

    @Before
    fun setUp() {
        // Set before the activity is built below. The !! fails setUp at once if the resource is
        // not on the test classpath.
        System.setProperty(FirebaseDatabase.SETTING, javaClass.getResource("/livecams/cams.json")!!.path)
        val app = RuntimeEnvironment.getApplication()
        // Process-wide holders outlive each test's application: the click debounce and the settings store's prefs.
        com.bumptech.glide.lastClickTime = 0L
        AdsManager.instance?.prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Opened before the activity so the handle exists for every test, including ones that
        // never open the database through the screen.
        db = CamsDb.getDatabase(app)
        // setup() without visible(): lists are measured and laid out by hand in waitFor and the
        // grid helpers.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
    }

    @After
    fun tearDown() {
        // The activity is destroyed before the database closes, so its teardown still runs with
        // the database open.
        controller.pause().stop().destroy()
        db.close()
        stopKoin()
    }

    /**
     * A getter, so each use reads the controller's current activity.
     */
    private val activity get() = controller.get()
    /** The list of the fragment shown: all cams, favourites or recently played. */
    private val list: RecyclerView get() = when {
        // Checked in this order: recents first, then favourites, otherwise rv_cam_list. The !!
        // requires both fragments to exist once setup has run.
        activity.recentPlayCams!!.isVisible -> activity.recentPlayCams!!.binding!!.recyclerView
        activity.favouriteFragment!!.isVisible -> activity.favouriteFragment!!.binding!!.recyclerView
        else -> activity.findViewById(R.id.rv_cam_list)
    }

    /**
     * Polls for up to 5 s of wall time, each round running 50 ms of looper time and sleeping 20
     * ms. It then measures (UNSPECIFIED) and lays out the current list at 1080x1920 and asserts
     * the condition. Layout comes before the final check, so conditions that read titles() see
     * bound rows.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue("condition not reached", condition())
    }

    /**
     * SearchViewHolder gives tvCity, SelectableCamViewHolder gives titleView, and any other holder
     * gives an empty string. Only laid-out children are read, so this relies on waitFor's layout.
     */
    private fun titles(): List<String> = (0 until list.childCount).map {
        when (val holder = list.getChildViewHolder(list.getChildAt(it))) {
            is SearchViewHolder -> holder.binding.tvCity.text
            is app.camlist.SelectableCamViewHolder -> holder.titleView.text
            else -> ""
        }.toString()
    }

    /**
     * The cast throws if no holder is bound at that position (null) or if it is not a
     * SearchViewHolder.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position) as SearchViewHolder

    @Test
    fun allCamsListedAndSearchedByCityCountryTitle() {
        // cams.json yields three listed cams.
        waitFor { list.adapter!!.itemCount == 3 }
        activity.findViewById<EditText>(R.id.etSearchView).setText("spain")
        // Each of the next three queries is meant to hit one field (country, title, city), and
        // each must narrow the list to a single named cam.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("Sunset beach"), titles())
        activity.findViewById<EditText>(R.id.etSearchView).setText("times")
        waitFor { list.adapter!!.itemCount == 1 && titles() == listOf("Times Square") }
        activity.findViewById<EditText>(R.id.etSearchView).setText("split")
        waitFor { list.adapter!!.itemCount == 1 && titles() == listOf("Harbour view") }
        // Nothing matches: the list empties and the "no result found" block shows.
        activity.findViewById<EditText>(R.id.etSearchView).setText("atlantis")
        waitFor { list.adapter!!.itemCount == 0 && activity.allCamsFragment!!.noResultView!!.visibility == android.view.View.VISIBLE }
        // The no-result view is a TextView showing no_country_found.
        assertEquals(activity.getString(R.string.no_country_found), (activity.allCamsFragment!!.noResultView as android.widget.TextView).text)
    }

    @Test
    fun favouriteToggledIsStoredAndListed() {
        waitFor { list.adapter!!.itemCount == 3 }
        // The id is read from the adapter's current list, so the checks below follow whatever cam
        // sits at position 1.
        val camId = (list.adapter as adapters.CamerasListAdapter).currentList[1].cam_id!!
        row(1).binding.toggle.performClick()
        // The favourite reaches the database asynchronously, so the test polls hasFavCam.
        waitFor { db.getCamDao().hasFavCam(camId) }
        activity.findViewById<Button>(R.id.btnFavouriteCams).performClick()
        val favourites = activity.favouriteFragment!!.adapter
        // The favourites adapter holds FavCameraItem entries; exactly one, carrying the toggled
        // id, is expected.
        waitFor { favourites.items.size == 1 && (favourites.items[0] as adapters.FavCameraItem).cam!!.cam_id == camId }
        // Removed from the favourites page: the stored flag goes to 0 and the page empties.
        (list.findViewHolderForAdapterPosition(0) as app.camlist.CamItemViewHolder).favoriteView.performClick()
        waitFor { favourites.items.isEmpty() }
    }

    @Test
    fun camsWithCoordinatesArePlacedOnTheMap() {
        waitFor { list.adapter!!.itemCount == 3 }
        activity.findViewById<Button>(R.id.btnCamsMap).performClick()
        val map = activity.camsMapFragment!!
        // Only two of the three cams get markers.
        waitFor { map.markerList.size == 2 }
        assertEquals(setOf("Harbour view", "Sunset beach"), map.markerList.map { it.title }.toSet())
        // Commas are dropped from the coordinate text: "36,72" reads as 3672.0.
        assertEquals(3672.0, map.infoWindowList.first { it.cam_id == "yt-malaga" }.latitude!!, 0.0)
        // The map fills its page.
        val page = map.requireView()
        // The map is the fragment held in mapArea inside the map page.
        val mapView = map.childFragmentManager.findFragmentById(R.id.mapArea)!!.requireView()
        assertTrue(page.height > 0)
        // Width and height are compared as a pair, so one failure message shows both.
        assertEquals(listOf(page.width, page.height), listOf(mapView.width, mapView.height))
    }

    @Test
    fun tappedCamOpensPlayerWithItsVideoAndIsListedInRecentsUntilCleared() {
        waitFor { list.adapter!!.itemCount == 3 }
        // Row 2 is Times Square, whose video id is yt-nyc.
        row(2).binding.root.performClick()
        // nextStartedActivity consumes the intent, so later calls see only activities started
        // after this one.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LiveYoutubePlayer::class.java.name, started.component!!.className)
        assertEquals("yt-nyc", started.getStringExtra("videoId"))
        // The player opens on that video: PlayerSetupTask sets its binding and starts the YouTube view.
        val player = Robolectric.buildActivity(LiveYoutubePlayer::class.java, started).setup().get()
        assertEquals("yt-nyc", player.videoId)
        // A cam played from a list row opens the player with videoCall "single" and its search bar
        // hidden.
        assertEquals("single", player.videoCall)
        assertTrue(player.binding!!.youtubePlayerView.parent != null)
        assertEquals(android.view.View.GONE, player.binding!!.searchBar.root.visibility)
        activity.findViewById<Button>(R.id.btnRecentCams).performClick()
        // Playing the cam put it on the recent page as its only row.
        waitFor { list.adapter!!.itemCount == 1 && titles() == listOf("Times Square") }
        val emptyPlaceHolder = activity.recentPlayCams!!.binding!!.emptyPlaceHolder
        assertEquals(android.view.View.GONE, emptyPlaceHolder.visibility)
        // The recent page's menu: "Clear all" asks first; only the confirmation clears.
        activity.findViewById<Button>(R.id.btnClearRecents).performClick()
        // The menu dialog's clearButton opens a second dialog, so getLatestDialog next returns
        // that confirmation.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.clearButton).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.delete_all_history_msg), confirm.findViewById<android.widget.TextView>(R.id.dialogMessage).text)
        // Still one row: opening the confirmation alone deletes nothing.
        assertEquals(1, list.adapter!!.itemCount)
        confirm.findViewById<android.view.View>(R.id.posButton).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        // The cleared page shows its empty placeholder.
        assertEquals(android.view.View.VISIBLE, emptyPlaceHolder.visibility)
        // The placeholder's first text line shows nothing_to_play.
        assertEquals(activity.getString(R.string.nothing_to_play), emptyPlaceHolder.findViewById<android.widget.TextView>(R.id.tv_emptytxt1).text)
    }

    /** Plays the cams of the rows given and opens the recent page once they are listed there. */
    private fun recentPageWith(vararg rows: Int) {
        // Rows are tapped in the given order; each tap starts a player intent that stays
        // unconsumed. The wait needs both the visible list and recentCamsFragment.recentCams to
        // hold one entry per tapped row.
        waitFor { list.adapter!!.itemCount == 3 }
        rows.forEach { row(it).binding.root.performClick() }
        activity.findViewById<Button>(R.id.btnRecentCams).performClick()
        waitFor { list.adapter!!.itemCount == rows.size && activity.recentCamsFragment!!.recentCams.size == rows.size }
    }

    @Test
    fun longPressSelectsARecentCamAndBackEndsTheSelectionFirst() {
        recentPageWith(2)
        // A long press on the only recent row starts selection mode.
        list.getChildAt(0).performLongClick()
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.selectionToolbar).visibility)
        // The count text begins with the number selected, here 1.
        assertTrue(activity.findViewById<android.widget.TextView>(R.id.tvSelectedCount).text.startsWith("1 "))
        // The first back only ends the selection and hides the toolbar; the second one finishes
        // the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(!activity.isFinishing && activity.viewModel.selectedCamIds.isEmpty())
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.selectionToolbar).visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectAllThenDeleteSelectedAsksFirst() {
        recentPageWith(1, 2)
        activity.findViewById<Button>(R.id.btnDeleteSelected).performClick()
        // With nothing selected, delete shows a toast instead of a confirmation.
        assertEquals(activity.getString(R.string.please_select_items_to_delete), ShadowToast.getTextOfLatestToast())
        activity.findViewById<Button>(R.id.btnClearRecents).performClick()
        // The menu dialog's selectButton selects both recent cams.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.selectButton).performClick()
        assertEquals(2, activity.viewModel.selectedCamIds.size)
        activity.findViewById<Button>(R.id.btnDeleteSelected).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.delete_history_msg), confirm.findViewById<android.widget.TextView>(R.id.dialogMessage).text)
        confirm.findViewById<android.view.View>(R.id.posButton).performClick()
        // Confirming empties both the list and the selection, and the toolbar hides.
        waitFor { list.adapter!!.itemCount == 0 && activity.viewModel.selectedCamIds.isEmpty() }
        assertEquals(android.view.View.GONE, activity.findViewById<android.view.View>(R.id.selectionToolbar).visibility)
    }

    @Test
    fun pagerPagesShowTheirTabsThroughThePageListener() {
        // Listed in the pager's page order, indices 0 to 4.
        val pages = listOf(activity.allCamsFragment!!, activity.categoryFragment!!, activity.camsMapFragment!!,
            activity.favouriteFragment!!, activity.recentPlayCams!!)
        // The listener is built directly on the activity, so pages are selected without a pager
        // swipe.
        val listener = app.listeners.PageChangeListener(activity)
        pages.forEachIndexed { page, fragment ->
            listener.onPageSelected(page)
            // After each page is selected, exactly one fragment is visible: the one at that index.
            assertEquals(listOf(fragment), pages.filter { it.isVisible })
        }
    }

    /** The player as LiveYoutubePlayer.start opens it for a category, once its cams are listed. */
    private fun categoryPlayer(category: String, title: String): LiveYoutubePlayer {
        // No interstitial is loaded (ads never fill), so start launches the player directly.
        LiveYoutubePlayer.start(activity, category, title, "category", null)
        // Consumes the intent that start just launched.
        val intent = shadowOf(activity).nextStartedActivity
        val player = Robolectric.buildActivity(LiveYoutubePlayer::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Polls up to 5 s of wall time until the adapter has items. Unlike waitFor it neither lays
        // out nor asserts.
        while (player.adapter.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20)
        }
        return player
    }

    /**
     * Each item must be a CamCardItem; the cast throws otherwise.
     */
    private fun listedIds(player: LiveYoutubePlayer) = player.adapter.items.map { (it as adapters.CamCardItem).cam!!.cam_id }

    @Test
    fun categoryOpensThePlayerListingItsCams() {
        // The expired cities cam is left out.
        val player = categoryPlayer("cities", "Cities")
        assertEquals(listOf("yt-nyc"), listedIds(player))
        // The title passed to start shows in the search bar.
        assertEquals("Cities", player.binding!!.searchBar.titleText.text.toString())
        // A tapped row is marked as the one playing; with no ready player nothing else changes.
        val grid = player.binding!!.categoryRecyclerView
        // The grid is laid out at 1080x600 so the first rows have holders.
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // checkClick marks the tapped row's cam as the one playing.
        assertTrue((player.adapter.items[0] as adapters.CamCardItem).cam!!.checkClick)
    }

    @Test
    fun aCamTappedInAPlayerLeavesTheNextPlayerOnItsOwnVideo() {
        val player = categoryPlayer("beach", "Beach")
        val grid = player.binding!!.categoryRecyclerView
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        // Row 1 of the beach player is tapped with no ready player.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Back on the list, Times Square opens the player on its own video.
        waitFor { list.adapter!!.itemCount == 3 }
        row(2).binding.root.performClick()
        // The later player is built from the intent the Times Square row just started.
        val next = Robolectric.buildActivity(LiveYoutubePlayer::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("yt-nyc", next.videoId)
    }

    @Test
    fun aPlayerRowsHeartStoresItsCamAsFavourite() {
        val player = categoryPlayer("cities", "Cities")
        val grid = player.binding!!.categoryRecyclerView
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        // The heart is the toggle view inside row 0, clicked directly rather than the row itself.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.toggle).performClick()
        // After the heart's pulse the player stores the cam as a favourite and says so.
        waitFor { db.getCamDao().hasFavCam("yt-nyc") }
        // The latest toast must be added_to_favorite.
        assertEquals(activity.getString(R.string.added_to_favorite), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** The beach row of the categories page, once the cams are listed. */
    private fun beachCategory(): android.view.View {
        waitFor { list.adapter!!.itemCount == 3 }
        activity.findViewById<Button>(R.id.btnCategories).performClick()
        val categories = activity.categoryFragment!!.binding!!.second
        // The categories page lists nine categories.
        waitFor { categories.adapter!!.itemCount == 9 }
        // A tall 20000 layout so all nine rows are bound and the beach row can be found.
        categories.measure(0, 0); categories.layout(0, 0, 1080, 20000)
        return (0 until categories.childCount).map { categories.getChildAt(it) }
            .first { it.findViewById<android.widget.TextView>(R.id.tv_cat_title).text == activity.getString(R.string.live_beach_camera) }
    }

    /** Taps the category row and opens the player it starts, once its cams are listed. */
    private fun tapCategory(category: android.view.View): LiveYoutubePlayer {
        category.performClick()
        // Builds the player from the intent the category tap started.
        val player = Robolectric.buildActivity(LiveYoutubePlayer::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val end = System.currentTimeMillis() + 5000
        // Same bounded poll as categoryPlayer: up to 5 s until the adapter has items, with no
        // assert.
        while (player.adapter.items.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(20)
        }
        return player
    }

    @Test
    fun aTappedCategoryOpensThePlayerOnItsCams() {
        val beach = beachCategory()
        // The count text reads "(" + count + " " + live_videos + ")"; for the beach category it
        // shows 0 here.
        assertEquals("(0 " + activity.getString(R.string.live_videos) + ")", beach.findViewById<android.widget.TextView>(R.id.tv_cat_videocount).text.toString())
        val player = tapCategory(beach)
        // The player's category is "Beach" even though the row was found by its live_beach_camera
        // title.
        assertEquals("Beach", player.category)
        // The beach category lists yt-nyc before yt-malaga.
        assertEquals(listOf("yt-nyc", "yt-malaga"), listedIds(player))
    }

    @Test
    fun backClosesThePlayer() {
        waitFor { list.adapter!!.itemCount == 3 }
        row(2).binding.root.performClick()
        // Opened from the intent of the Times Square row.
        val player = Robolectric.buildActivity(LiveYoutubePlayer::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // No back interstitial is loaded (ads never fill): the remove-ads step proceeds and the player closes.
        player.onBackPressedDispatcher.onBackPressed()
        // The player must be finishing right after back, with no looper idling.
        assertTrue(player.isFinishing)
    }

    @Test
    fun onceACamWasPlayedACategoryListsItsCamsAndATappedOnePlays() {
        waitFor { list.adapter!!.itemCount == 3 }
        // Times Square played from the list: the recents table gets its row.
        row(2).binding.root.performClick()
        // Consumed only so the nextStartedActivity in tapCategory returns the category's intent,
        // not this player's.
        shadowOf(activity).nextStartedActivity
        waitFor { db.getCamDao().isFavorite("yt-nyc") } // isFavorite looks the cam up in RecentCams
        val player = tapCategory(beachCategory())
        // Both beach cams are listed, yt-nyc first.
        assertEquals(listOf("yt-nyc", "yt-malaga"), listedIds(player))
        // The network comes up and the YouTube page reports ready through the library's bridge.
        val connectivity = activity.getSystemService(android.net.ConnectivityManager::class.java)
        // Every registered network callback is told that the active network is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(connectivity.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        // Walks youtubePlayerView's descendants level by level until a level has no views, then
        // takes the first WebView found.
        val web = generateSequence(listOf<android.view.View>(player.binding!!.youtubePlayerView)) { views ->
            views.flatMap { v -> if (v is android.view.ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<android.webkit.WebView>().first()
        // The bridge the player registered on the WebView as a JavaScript interface, cast to the
        // library's bridge type.
        val bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge")
            as com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge
        // IFrame API ready first, then player ready, with the looper idled after each so their
        // posted callbacks run.
        bridge.sendYouTubeIFrameAPIReady()
        shadowOf(Looper.getMainLooper()).idle()
        bridge.sendReady()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = player.binding!!.categoryRecyclerView
        grid.measure(0, 0); grid.layout(0, 0, 1080, 600)
        // Position 1 holds yt-malaga, as the listed order above shows.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // lastLoadedUrl doubles as the failure message, so a failure shows the script actually
        // loaded.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("loadVideo('yt-malaga'"))
        // Playing yt-malaga must add it to the recents table.
        waitFor { db.getCamDao().isFavorite("yt-malaga") }
    }

    @Test
    fun categoryCamsAreListedByTimeCountHighestFirst() {
        // yt-nyc comes before yt-malaga.
        assertEquals(listOf("yt-nyc", "yt-malaga"), listedIds(categoryPlayer("beach", "Beach")))
    }
}
