/*
 * Runs the LiveYoutubePlayer screen setup steps as a Runnable, picking the work by mode. Mode 0
 * stores the premium and remove-ads flags in player.isBound and inflates the binding. It then
 * builds either a landscape fullscreen layout or a layout with a cam grid fed by LiveData
 * observers, and applies window insets. If isBound is false and the device is online, it posts a
 * second instance to the root view, and that instance does the ad setup later.
 */
package app.listeners

import android.content.pm.ActivityInfo
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityPlayerBinding
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import insets.ScopeResolver

/**
 * Mode 0 builds the player screen; any other mode shows a pending splash ad
 * on open or else sets up the ad directly.
 */
class PlayerSetupTask(@JvmField val player: LiveYoutubePlayer, @JvmField val mode: Int) : Runnable {

    /**
     * Both modes return early once the activity is finishing, because the posted instance runs
     * later from the view's queue and the activity may have closed by then.
     */
    override fun run() {
        when (mode) {
            0 -> {
                if (player.isFinishing) return
                val premium = player.viewModel.favoritesRepository.roomDatabase.getBoolean("isPremium")
                val removeads = player.viewModel.favoritesRepository.roomDatabase.getBoolean("isRemoveAds")
                // Either flag alone sets isBound, and a true isBound stops the ad task from being
                // posted below.
                player.isBound = premium || removeads

                // ignoreCase is false, so only the exact lowercase "single" picks the fullscreen
                // layout.
                if (player.videoCall.equals("single", false)) {
                    player.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    player.binding = ActivityPlayerBinding.inflate(player.layoutInflater)
                    player.setContentView(player.binding!!.root)
                    player.binding?.searchBar?.root?.visibility = View.GONE
                    player.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    player.initYoutubePlayer()
                } else {
                    player.binding = ActivityPlayerBinding.inflate(player.layoutInflater)
                    player.setContentView(player.binding!!.root)
                    player.initYoutubePlayer()

                    player.viewModel.loadCustomAds()
                    // Adapter and Observers

                    val layoutManager = GridLayoutManager(player, 2, RecyclerView.HORIZONTAL, false)
                    layoutManager.spanSizeLookup = CamsSpanSizeLookup(player, 0)

                    player.binding?.categoryRecyclerView?.layoutManager = layoutManager
                    player.binding?.categoryRecyclerView?.adapter = player.adapter
                    player.viewModel.favoritesLiveData.observe(player) {
                        player.adapter.notifyDataSetChanged()
                    }
                    // The category's cams reach the grid through PlayerCallback (camList, then favourites).
                    player.viewModel.camsLiveData.observe(player) { PlayerCallback(player, 2).invoke(it) }
                    // category!! throws if no category is set, so this branch needs one.
                    player.viewModel.loadCamsData(player.category!!)
                    player.binding?.searchBar?.let { searchBar ->
                        searchBar.titleText.text = player.title
                        searchBar.backButton.setOnClickListener { player.finish() }
                    }

                }

                // The comparison is strictly greater, so edge-to-edge turns on only from API 35
                // upward.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    player.enableEdgeToEdge()

                // binding is non-null here because both branches assign it above.
                ScopeResolver.applyWindowInsets(player.binding!!.root, player)

                if (!player.isBound && isOnline(player)) {
                    player.binding?.root?.post(PlayerSetupTask(player, 1))
                }
            }
            else -> {
                if (player.isFinishing) return
                // When a carried-over splash ad is pending, setupAd runs only from the showOnOpen
                // callback, so ad setup comes after that ad is shown.
                if (SplashAdCarryover.hasPending()) {
                    SplashAdCarryover.showOnOpen(player) { player.setupAd() }
                } else {
                    player.setupAd()
                }
            }
        }
    }

}
