/*
 * Shows the oxygen level for the user's position. Once location permission is granted it starts
 * location updates whose fixes go to OxygenLevelCallback with selector 0, and each altitudeStatus
 * value from the view model goes to OxygenLevelCallback with selector 1. The view model's
 * locationStatus toggles a full-screen no-location page, and pulling to refresh starts the
 * location updates again. All observers are registered before the permission request, so replies
 * that follow a grant are shown.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import app.core.Analytics
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import android.location.Location
import android.view.View
import app.callbacks.OxygenLevelCallback
import app.callbacks.OxygenLevelViewModelProvider
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import com.hm.admanagerx.isOnline
import app.dashboard.pricing.RemoteConfigRepository
import databinding.LayoutOxygenLevelActivityBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import insets.ScopeResolver
import app.data.viewmodel.StreetViewViewModel

class OxygenLevelActivity : BaseLocationActivity() {

    val binding by lazy {
        LayoutOxygenLevelActivityBinding.inflate(layoutInflater)
    }

    /**
     * Built on first use with provider index 1 and cast to StreetViewViewModel; the cast throws if
     * the provider returns another type. NONE skips locking, so first access must stay on one
     * thread, as it does here in onCreate.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        OxygenLevelViewModelProvider(this, 1).invoke() as StreetViewViewModel
    }
    /**
     * Same provider with index 0, cast to RemoteConfigRepository; it supplies the ad flag and ad
     * id passed to observeRemoteAdConfig.
     */
    private val mainViewModel by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        OxygenLevelViewModelProvider(this, 0).invoke() as RemoteConfigRepository
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        enableEdgeToEdgeIfNeeded()

        ScopeResolver.applyWindowInsets(binding.root, this)

        // Count feature usage for free users
        if (isOnline(this) && !isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }

        setupToolbar()
        observeRemoteAdConfig(
            "Oxygen",
            mainViewModel.oxygenInter,
            mainViewModel.insideInterId
        )

        observeLocationStatus()
        // Each altitude reply becomes the oxygen level shown.
        viewModel.altitudeStatus.observe(this) { OxygenLevelCallback(this, 1).invoke(it) }

        // The permission request is made on every creation, after the observers above are in
        // place.
        checkLocationPermissionAndShowPromptIf()
        setupSwipeRefresh()

        Analytics.logEvent("Show_Module_Oxygen Level", "Oxygen Level screen shown")

    }

    private fun enableEdgeToEdgeIfNeeded() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            titleText.text = getString(R.string.oxygen_level)
            backButton.setOnClickListener { handleBackPress() }
        }
    }

    private fun checkLocationPermissionAndShowPromptIf() {
            requestLocationPermissions()
    }

    /**
     * On a grant the refresh spinner is shown while location updates start; on a denial the
     * spinner is stopped, the base class gets the refusal and the screen closes.
     */
    override fun handlePermissionResult(granted: Boolean) {
        if (granted) {
            binding.swipeRefresh.isRefreshing = true
            startLocationUpdates({ location: Location -> OxygenLevelCallback(this, 0).invoke(location) }, true)
        } else {
            binding.swipeRefresh.isRefreshing = false
            super.handlePermissionResult(granted = false)
            handleBackPress()
        }
    }


    private fun observeLocationStatus() {
        viewModel.locationStatus.observe(this) { isAvailable ->
            if (isAvailable) {
                hideNoLocationPage()
            } else {
                showNoLocationPage()
            }
        }
    }

    private fun showNoLocationPage() {
        binding.noLocationPage.visibility = View.VISIBLE
    }

    private fun hideNoLocationPage() {
        binding.noLocationPage.visibility = View.GONE
    }

    private fun setupSwipeRefresh() {
        val indicatorColor = getColor(R.color.colorPrimary)

        binding.swipeRefresh.setColorSchemeColors(
            indicatorColor,
            indicatorColor,
            indicatorColor,
        )

        binding.swipeRefresh.setOnRefreshListener {
            // A pull restarts the same location updates that a granted permission starts.
            startLocationUpdates({ location: Location -> OxygenLevelCallback(this, 0).invoke(location) }, true)
        }
    }
}
