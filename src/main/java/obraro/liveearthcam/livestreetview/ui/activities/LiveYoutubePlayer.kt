/*
 * Plays a live camera stream in an embedded YouTube player, either one video id passed in the
 * extras or the first entry of a cam list. start builds the launch intent and hands it to an
 * interstitial gate, or starts the activity directly when the gate is not used. onCreate reads the
 * extras, builds the layout, registers the back handler and posts initYoutubePlayer.
 * initYoutubePlayer registers this activity as the player listener, so onReady stores the player,
 * attaches the UI controller and begins playback. List taps reach handleListAction, and back
 * presses go through showBackPressAd, which picks a LiveYoutubePlayerAction mode from the ad
 * state.
 */
package obraro.liveearthcam.livestreetview.ui.activities

import adapters.MixedAdapter
import adapters.CamCardItem
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.DefaultPlayerUiController
import app.listeners.PlayerSetupTask
import app.binding.ActivityPlayerBinding
import app.coroutines.CollectionUtils.logDebug
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.AdReuseControls
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ads.launchAfterLoadedOpenInter
import obraro.liveearthcam.livestreetview.ads.show
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.data.model.YoutubeListBus
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.FavCams
import obraro.liveearthcam.livestreetview.data.response.RecentCams
import app.ui.showToastSafely
import app.data.viewmodel.CamFavoritesViewModel
import app.listeners.LiveYoutubePlayerAction
import timber.log.Timber

/**
 * Acts as its own YouTubePlayerListener, so every player callback below lands on this instance.
 */
class LiveYoutubePlayer : AppCompatActivity(), YouTubePlayerListener {
    var category: String? = null
    var videoCall: String? = null
    /**
     * Holds the id of the video being played; handleListAction overwrites it and onResume cues it
     * again.
     */
    var videoId: String? = null
    private var country: String? = null
    private var city: String? = null
    /**
     * Read with a default of 0 when the extra is absent, so it is never null after onCreate.
     */
    private var favrt: Int? = null
    private var flagUrl: String? = null
    var title: String? = null
    var camList: ArrayList<CamerasObject>? = null
    var isBound: Boolean = false

    /**
     * Stays null until PlayerSetupTask mode 0 assigns it; the posted block in onCreate and
     * bindVideoInfo both return early while it is null.
     */
    var binding: ActivityPlayerBinding? = null


    private var playerView: YouTubePlayerView ? =null
    /**
     * Set only in onReady and cleared in onDestroy; every playback call checks it first, so loads
     * requested before the player is ready are dropped.
     */
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Becomes true after the first back press that is not skipped or blocked, so later presses
     * skip the shown-on-enter ad attempt.
     */
    private var interAdShown = false
    /**
     * start fills only the category, title, videoCall and videoId extras; COUNTRY, CITY, FAVRT and
     * FLAGURL are read in onCreate and stay null (or 0 for FAVRT) when a caller leaves them out.
     */
    companion object {
        val CATEGORY = "categories"
        val TITLE = "title"
        val VIDEO_CALL = "videoCall"
        var VIDEO_ID = "videoId"
        var COUNTRY = "country"
        var CITY = "city"
        var FAVRT = "favrtcams"
        var FLAGURL = "flagurl"
        var VIDEO_TYPE = "videoType"
        fun start(context: Context, category: String?, title: String?, videoCall: String?, videoId: String?) {
            // Nothing is launched when the WebView cookie store cannot be obtained
            val defaultManager = runCatching { CookieManager.getInstance()  }
            if (defaultManager.isFailure) return

            val intent = Intent(context, LiveYoutubePlayer::class.java)
            intent.putExtra(CATEGORY, category)
            intent.putExtra(TITLE, title)
            intent.putExtra(VIDEO_CALL, videoCall)
            intent.putExtra(VIDEO_ID, videoId)
            // When the context is an AppCompatActivity and the gate returns true, the launch
            // happens inside the callback after the ad step, and the skip flag is added to the
            // intent only if the callback asks for it.
            val activity = context as? AppCompatActivity
            if (activity != null && activity.launchAfterLoadedOpenInter(
                    "CATEGORIES_INTER_AD"
                ) { skipBackInter ->
                    if (skipBackInter) intent.putExtra("skip_exit_inter", true)
                    try {
                        showLog("CHECK_URL", "LiveYoutubePlayer start - $intent")
                        activity.startActivity(intent)
                    } catch (ex: ActivityNotFoundException) {
                        showLog("CHECK_URL", "LiveYoutubePlayer starts fails - ${ex.message}")
                        System.out.print(ex)
                    }
                }
            ) return

            // Direct launch, used when the context is not an AppCompatActivity or the gate
            // returned false.
            try {
                showLog("CHECK_URL", "LiveYoutubePlayer start - $intent")
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                showLog("CHECK_URL", "LiveYoutubePlayer starts fails - ${ex.message}")
                System.out.print(ex)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Check which request we're responding to
        if (requestCode == 101) {
            finish()
        }
    }

    /**
     * Source for list mode: onReady plays element 0, and when the list is empty it shows a toast
     * instead.
     */
    val cams = ArrayList<CamerasObject>()
    /**
     * Its items are walked by handleListAction to move the checkClick marker to the tapped cam.
     */
    val adapter = MixedAdapter()

    /**
     * Held at false, so the !defaultFlag!! checks in onReady always pass.
     */
    private val defaultFlag: Boolean? = false
    private val viewModelLazy = viewModel<CamFavoritesViewModel>()
    val viewModel: CamFavoritesViewModel by viewModelLazy
    /**
     * Cleared after the first list item is handed to handleListAction, so later onReady calls do
     * not restart the list from the top.
     */
    private var playFirstPending: Boolean? = true
    val pendingCams = ArrayList<CamerasObject>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The flag is only set by start's ad callback; it suppresses the back-press interstitial
        // for this visit.
        if (intent.getBooleanExtra("skip_exit_inter", false)) {
            SplashAdCarryover.skipBackInterThisVisit(this)
        }
        ViewCompat.setImportantForAutofill(
            window.decorView,
            View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        )
        category = intent.getStringExtra(CATEGORY)
        videoCall = intent.getStringExtra(VIDEO_CALL)
        videoId = intent.getStringExtra(VIDEO_ID)
        country = intent.getStringExtra(COUNTRY)
        city = intent.getStringExtra(CITY)
        favrt = intent.getIntExtra(FAVRT, 0)
        flagUrl = intent.getStringExtra(FLAGURL)
        title = intent.getStringExtra(TITLE)
        // Mode 0 sets the binding and the content view; the ad setup follows as mode 1.
        PlayerSetupTask(this, 0).run()

        showLog("CHECK_URL","LiveYoutubePlayer videoId - $videoId")

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showBackPressAd()
                }
            }
        )
        // Posting defers player setup until the current main-thread work has run; if setup left
        // the binding null, the player is never created.
        window.decorView.post {
            if(binding == null) return@post

            initYoutubePlayer()            // --------- INITIALISE YOUTUBE PLAYER -------------
        }



    }

    override fun onDestroy() {
        // Clears the ad carryover state kept for this screen; dropping the player reference makes
        // later null checks skip playback calls.
        SplashAdCarryover.clear(this)
        youTubePlayer?.let {
            youTubePlayer = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        showLog("CHECK_URL","onResume videoId - $videoId")
        // Cues the current id without auto-playing. Before onReady the player is null and nothing
        // happens; a null videoId falls back to "0".
        youTubePlayer?.cueVideo(videoId ?: "0", 0f)
    }


    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        logDebug("player error:" + error, "LiveYoutubePlayer")
        showLog("CHECK_URL","Error - ${error}")

    }
    override fun onApiChange(youTubePlayer: YouTubePlayer) {  }
    /**
     * Keeping the player here is what allows onResume and handleListAction to load videos later.
     */
    override fun onReady(youTubePlayer: YouTubePlayer) {
        this.youTubePlayer = youTubePlayer
        showLog("CHECK_URL","onReady")
        playerView?.let {


            val uiController = DefaultPlayerUiController(it, youTubePlayer)
            playerView?.setCustomPlayerUi(uiController.rootView)
            uiController.enableLiveVideoUi(true)

            uiController.showYouTubeButton(false)
            uiController.showSeekBar(true)
        }

        // A null videoCall compares unequal, so it takes the list branch.
        if(videoCall.equals("single")){
            updateOnlineStatusView()
            try {
                if(!defaultFlag!! && videoId != null){
                    // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
                    val currentTimeInSeconds = (System.currentTimeMillis() / 1000).toString()
                    viewModel.addRecent(
                        RecentCams(
                            0,
                            videoId,
                            country,
                            city,
                            favrt,
                            flagUrl,
                            "youtube",
                            title,
                            timestamp = currentTimeInSeconds
                        )
                    )
                    binding?.progressBar?.visibility = View.GONE
                    // Single-video mode forces landscape before loading.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    youTubePlayer?.loadVideo(videoId ?: "0", 0f)

                    showLog("CHECK_URL","getSingleVideo videoId - ${videoId}")
                }
            }catch (e: KotlinNullPointerException) {
                showLog("CHECK_URL","getSingleVideo fails 101 - ${e.message}")
                Timber.d("KotlinNullPointerException: " + e.message)
            } catch (e: IllegalStateException) {
                showLog("CHECK_URL","getSingleVideo fails 102 - ${e.message}")
                Timber.d("IllegalStateException: " + e.message)
            } catch (e: Exception) {
                showLog("CHECK_URL","getSingleVideo fails 103 - ${e.message}")
                Timber.d("Exception: " + e.message)
            }
            // Runs whether or not the block above succeeded, so the video is still loaded when
            // recording the recent entry throws.
            youTubePlayer?.loadVideo(videoId ?: "0", 0f)

        }else{
            updateOnlineStatusView()
            if(cams.isNotEmpty()){
                val flagOff = defaultFlag == false
                logDebug("play first:$flagOff::$youTubePlayer::$playFirstPending", "LiveYoutubePlayer")
                // Plays the first cam only when the player exists and the first-play step is still
                // pending; the cam is marked clicked before the bus is built.
                if(!defaultFlag!! && youTubePlayer != null && playFirstPending == true){
                    try {
                        val fc = cams[0]
                        fc.checkClick = true
                        // Routes through the same path as a list tap, so the first cam also
                        // updates the info views and the recent list.
                        handleListAction(
                            YoutubeListBus(
                                fc.cam_id,fc.favorite == 1,0,"Play",
                                fc.country,fc.city,fc.favorite,
                                fc.flagURL,"youtube",fc.title,fc.location))

                        playFirstPending = false
                    }catch (e: KotlinNullPointerException) {

                        showLog("CHECK_URL","playFirstItem fails 101 - ${e.message}")
                        Timber.d("KotlinNullPointerException: " + e.message)
                    } catch (e: IllegalStateException) {
                        showLog("CHECK_URL","playFirstItem fails 102 - ${e.message}")
                        Timber.d("IllegalStateException: " + e.message)
                    } catch (e: Exception) {
                        showLog("CHECK_URL","playFirstItem fails 103 - ${e.message}")
                        Timber.d("Exception: " + e.message)
                    }
                }
            }else{
                showToastSafely(this, getString(R.string.nothing_to_play))
            }
        }
        // The player icon becomes visible once the player reports ready, in both modes.
        binding?.ivPlayerIcon?.visibility = View.VISIBLE
    }
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {}
    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, quality: PlayerConstants.PlaybackQuality) {}
    override fun onVideoId(
        youTubePlayer: YouTubePlayer,
        videoId: String
    ) {}

    override fun onCurrentSecond(
        youTubePlayer: YouTubePlayer,
        value: Float
    ) {}

    override fun onVideoDuration(
        youTubePlayer: YouTubePlayer,
        value: Float
    ) {}

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, rate: PlayerConstants.PlaybackRate) {}
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, value: Float) {}



    /**
     * Called at setup and on each onReady, so the no-internet panel reflects connectivity at those
     * moments only.
     */
    fun updateOnlineStatusView() {
        if (isOnline(this)) binding?.noInternetLayout?.hide() else binding?.noInternetLayout?.show()
    }

    fun initYoutubePlayer() {
            updateOnlineStatusView()
        showLog("CHECK_URL","initYoutube Called")
        playerView = binding?.youtubePlayerView
        // Binding the view to the activity lifecycle lets the library react to pause and destroy;
        // with no binding or view the method stops here.
        lifecycle.addObserver(playerView ?: return)

        // These player parameters are set on the builder and collected into the options given to initialize.
        val builder = IFramePlayerOptions.Builder()
        builder.rel(0)
        builder.controls(1)
        builder.fullscreen(1)
        builder.ivLoadPolicy(3)
        val options = builder.build()

        playerView?.let {
            // Manual initialize is refused by this check while automatic initialization is
            // enabled, so the layout must turn it off.
            if (it.enableAutomaticInitialization) {
                throw IllegalStateException("YouTubePlayerView: If you want to initialize this view manually, you need to set 'enableAutomaticInitialization' to false.")
            }
            // Passing this activity as the listener is what delivers onReady and onError here.
            it.initialize(this, true, options)
        }
    }
    /** Preloads the player's interstitial so a back press can show it. */
    fun setupAd() {
        // Loads only when the ad is neither loaded nor being requested, so repeated calls do not
        // stack requests.
        if (!AdsManagerX.isAdLoadedByKey("CATEGORIES_INTER_AD") && !AdsManagerX.isAdRequestingByKey("CATEGORIES_INTER_AD")) {
            AdsManagerX.loadAdByKey(this, "CATEGORIES_INTER_AD")
        }
    }

    /**
     * Checks run in order: skip flag (mode 1 and return), blocking state (press swallowed), a
     * shown-on-enter ad on the first press (mode 0 after the ad), otherwise a preload and mode 2.
     */
    fun showBackPressAd() {
        if (SplashAdCarryover.shouldSkipBackInter(this)) { LiveYoutubePlayerAction(this, 1).invoke(); return }
        // While blocking, the press does nothing; the callback stays enabled, so the user must
        // press again.
        if(SplashAdCarryover.isBlockingBackInter(this)) return
        // The ad is tried only on the first qualifying press; when it shows, mode 0 runs from its
        // callback rather than here.
        if (!interAdShown &&
            AdReuseControls.allowsEnterReuse("CATEGORIES_INTER_AD") &&
            SplashAdCarryover.showAnyLoadedBackPressOnEnter(this, "CATEGORIES_INTER_AD") {
                LiveYoutubePlayerAction(this, 0).invoke()
            }
        ) {
            interAdShown = true
            return
        }

        // Reached on the fallback path; setting the flag means the next press goes straight to the
        // preload and mode 2.
        interAdShown = true
        if(!AdsManagerX.isAdLoadedByKey("CATEGORIES_INTER_AD") && !AdsManagerX.isAdRequestingByKey("CATEGORIES_INTER_AD")) {
            AdsManagerX.loadAdByKey(this, "CATEGORIES_INTER_AD")
        }
        LiveYoutubePlayerAction(this, 2).invoke()
    }

    /**
     * A "Play" bus switches the video; a "Favorite" bus flips the favorite state. Any other check
     * value is ignored.
     */
    fun handleListAction(bus: YoutubeListBus) {
        val adapter = adapter
        if(bus.check.equals("Play")){
            videoId = bus.videoId.toString()
            // The playing id is stored in this activity's intent under the companion key, which
            // stays the extra name used by start.
            intent.putExtra(VIDEO_ID, videoId)
            try {
                var title = bus.title
                var country = bus.country
                var city = bus.city
                val currentList = adapter.items
                // Clears every cam's marker before setting the tapped one, so at most one
                // CamCardItem in the adapter is marked.
                for (item in adapter.items) {
                    if (item is CamCardItem) item.cam?.checkClick = false
                }
                // A position outside the list throws here, and the outer catch then skips loading
                // and recording entirely.
                if (currentList[bus.position] is CamCardItem) {
                    val item = currentList[bus.position] as CamCardItem
                    item.cam!!.checkClick = true
                }

                // Without a ready player nothing loads and no recent entry is written; only
                // videoId and the markers change.
                if(youTubePlayer != null){
                    try {
                        bindVideoInfo(title,city,country)
                        showLog("CHECK_URL","playFromList videoId - ${videoId}")
                        youTubePlayer?.loadVideo(videoId ?: "0", 0f)
                    }catch (e: KotlinNullPointerException) {
                        showLog("CHECK_URL","playFromList fails 101 - ${e.message}")
                        Timber.d("KotlinNullPointerException: " + e.message)
                    } catch (e: IllegalStateException) {
                        showLog("CHECK_URL","playFromList fails 102 - ${e.message}")
                        Timber.d("IllegalStateException: " + e.message)
                    } catch (e: Exception) {
                        showLog("CHECK_URL","playFromList fails 103 - ${e.message}")
                        Timber.d("Exception: " + e.message)
                    }
                    //RECENT LIST
                    val currentTimeInSeconds = (System.currentTimeMillis() / 1000).toString()
                    viewModel.addRecent(
                        RecentCams(
                            0,
                            bus.videoId,
                            bus.country,
                            bus.city,
                            bus.favrt,
                            bus.flagUrl,
                            "youtube",
                            bus.title,
                            timestamp = currentTimeInSeconds
                        )
                    )
                }
                // Redraws the list so the moved marker shows.
                adapter.notifyDataSetChanged()
            }catch (ex: Exception){ showLog("CHECK_URL","playFromList fails - ${ex.message}") }
        }else if(bus.check.equals("Favorite")){
            // Requires a non-null videoId; holder true passes 1 as the toggle argument and false
            // passes 0.
            if(bus.holder){ viewModel.toggleFavorite(FavCams(0, bus.videoId!!, 1), 1) }
            else{ viewModel.toggleFavorite(FavCams(0, bus.videoId!!, 1), 0) }
        }
    }

    /**
     * Each text view is shown with its trimmed value or hidden; returns at once when the binding
     * is null.
     */
    fun bindVideoInfo(title: String?, city: String?, country: String?) {
        val root = binding ?: return
        val tvCountry = root.tvCountry
        val tvCity = root.tvCity
        val tvTitle = root.tvTitle

        // Blank titles are hidden: "  Paris " shows "Paris", while "   " trims to empty and hides
        // the view.
        title
            ?.toString()
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = it
            } ?: run {
            tvTitle?.visibility = View.GONE
        }

        city
            ?.toString()
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                tvCity?.visibility = View.VISIBLE
                tvCity?.text = it
            } ?: run {
            tvCity?.visibility = View.GONE
        }

        // Unlike title and city there is no emptiness filter, so a blank country stays visible
        // with empty text; only null hides it.
        country
            ?.toString()
            ?.trim()
            ?.let {
                tvCountry?.visibility = View.VISIBLE
                tvCountry?.text = it
            } ?: run {
            tvCountry?.visibility = View.GONE
        }
    }

}
