/*
 * Handles taps on the dashboard, with the constructor's kind picking what a tap does. Kinds 0 to
 * 16 only pass a fixed feature key to dashboard.openDebounced. The others log analytics events,
 * check premium status and connectivity, and then start screens through startActivity or the
 * dashboard's activity launchers, show dialogs or toasts, or finish an in-app update. Several
 * kinds first call ViewUtils.disableClickFor on the tapped view, which needs a non-null view.
 * State is shared only through fields of the Dashboard, such as skipAdReload and the launchers.
 */
package app.listeners

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.WindowManager
import app.core.Analytics
import app.ui.ViewUtils
import bindings.SplashViews
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ads.launchAfterLoadedOpenInter
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageDashboard
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity

class DashboardClickListener(
    val dashboard: Dashboard,
    val kind: Int
) : View.OnClickListener {
    /**
     * view is dereferenced only by kinds 18, 20 and 22, where a null view throws before anything
     * else happens.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Each of kinds 0 to 16 maps to one fixed key, and openDebounced decides how that
                // key is opened.
                dashboard.openDebounced("satellite")
            }

            1 -> {
                dashboard.openDebounced("level_meter")
            }

            2 -> {
                dashboard.openDebounced("oxygen_level")
            }

            3 -> {
                dashboard.openDebounced("sensor")
            }

            4 -> {
                dashboard.openDebounced("nearby_places")
            }

            5 -> {
                dashboard.openDebounced("live_weather")
            }

            6 -> {
                dashboard.openDebounced("countries")
            }

            7 -> {
                dashboard.openDebounced("world_clock")
            }

            8 -> {
                dashboard.openDebounced("my_location")
            }

            9 -> {
                dashboard.openDebounced("your_parking")
            }

            10 -> {
                dashboard.openDebounced("voice_navigation")
            }

            11 -> {
                dashboard.openDebounced("meet_me_in_middle")
            }

            12 -> {
                dashboard.openDebounced("gps_cam")
            }

            13 -> {
                dashboard.openDebounced("speedometer")
            }

            14 -> {
                dashboard.openDebounced("compass")
            }

            15 -> {
                dashboard.openDebounced("find_distance")
            }

            16 -> {
                dashboard.openDebounced("altitude")
            }

            17 -> {
                Analytics.logEvent("Click_Module_Live Earth Map", "user clicked on Live Earth Map")
                // Premium users and offline users skip the ad path and fall through to the plain
                // navigation below.
                if (!dashboard.isPremium) {
                    if (isOnline(dashboard)) {
                        dashboard.skipAdReload = true
                        // launchAfterLoadedOpenInter returning false means no interstitial was
                        // shown, so navigation happens here directly; when true,
                        // DashboardCallback2(dashboard, 16) is handed over to continue after the ad.
                        if (!dashboard.launchAfterLoadedOpenInter("LIVE_EARTH_INTER_AD", DashboardCallback2(dashboard, 16))) {
                            // When no interstitial was shown, a new one is requested for this key
                            // unless SplashAdCarryover reports a pending one, and MainActivity
                            // then opens at once.
                            if (!SplashAdCarryover.hasPending()) {
                                AdsManagerX.loadAdByKey(dashboard, "LIVE_EARTH_INTER_AD")
                            }
                            val intent = Intent(
                                dashboard,
                                MainActivity::class.java
                            )
                            dashboard.startActivity(intent)
                            ViewUtils.overrideLeftTransition(dashboard)
                        }
                        // Returns in both cases so that the fall-through navigation below does not
                        // open MainActivity a second time.
                        return
                    }
                }
                val intent = Intent(
                    dashboard,
                    MainActivity::class.java
                )
                dashboard.startActivity(intent)
                ViewUtils.overrideLeftTransition(dashboard)
            }

            18 -> {
                // Ignores further taps on this view for 1000 ms, so a double tap cannot launch the
                // location screen twice.
                ViewUtils.disableClickFor(view!!, 1000L)
                Analytics.logEvent("Click_Module_Home Location", "user clicked on Home Location")
                if (isOnline(dashboard)) {
                    // Unlike kind 17, the flag is set here without any ad being shown, and only
                    // for non-premium users.
                    if (!dashboard.isPremium) {
                        dashboard.skipAdReload = true
                    }
                    val intent = Intent(
                        dashboard,
                        LocationShareActivity::class.java
                    )
                    intent.putExtra("select_location", true)
                    dashboard.shareLauncher.launch(intent, null)
                } else {
                    ViewUtils.showNoInternetDialog(dashboard)
                }
            }

            19 -> {
                val currentLocation =
                    dashboard.dashboardViewModel.homeLocation.value
                // Without a saved home location there is nothing to rename, so only a toast is
                // shown.
                if (currentLocation != null) {
                    val binding =
                        SplashViews.inflate(
                            dashboard.layoutInflater
                        )

                    val nameInput =
                        binding.nameInput

                    val popupDialog = Dialog(dashboard)
                    popupDialog.setContentView(binding.rootLayout)
                    // Not cancelable, so back presses and taps outside do not close it, leaving
                    // its own buttons to do so.
                    popupDialog.setCancelable(false)

                    // Width is 90% of the screen, for example 972 px on a 1080 px wide screen;
                    // height wraps the content.
                    popupDialog.window?.setLayout(
                        (ViewUtils.getScreenWidthFraction(
                            dashboard,
                            0.9f
                        )),
                        WindowManager.LayoutParams.WRAP_CONTENT
                    )

                    popupDialog.window?.setBackgroundDrawable(
                        dashboard.getDrawable(R.drawable.dialog_background)
                    )

                    binding.titleText.text = dashboard.getString(R.string.update_place_name)

                    // The watcher is attached before the name is filled in, so it also runs for
                    // the prefilled text and not only for user edits.
                    nameInput.addTextChangedListener(DispatchingTextWatcher(dashboard, 0))

                    nameInput.setText(currentLocation.name)

                    binding.addressInput.setText(
                        currentLocation.locationAddress
                    )

                    binding.cancelButton.setOnClickListener( DismissDialogListener( popupDialog, 0))

                    binding.saveButton.setOnClickListener( AddPlaceClickListener(binding, dashboard,currentLocation, popupDialog, 0))

                    popupDialog.show()
                } else {
                    val nullLocationMsg =
                        dashboard.getString(R.string.home_location_not_selected)

                    ViewUtils.showToastSafely(
                        dashboard,
                        nullLocationMsg
                    )
                }
            }

            20 -> {
                ViewUtils.disableClickFor(view!!, 1000L)
                Analytics.logEvent("Click_Module_Premium Icon", "user clicked on Premium Icon")
                if (isOnline(dashboard)) {
                    // Passes false to showPaywall; when offline, a toast is shown and nothing
                    // opens.
                    dashboard.showPaywall(false)
                } else {
                    val internetMsg =
                        dashboard.getString(R.string.no_internet_connection)
                    ViewUtils.showToastSafely(
                        dashboard,
                        internetMsg
                    )
                }
            }

            21 -> {
                dashboard.binding.drawer.closeDrawer()
                // Closing the drawer also clears the shared TimerState.wasPaused flag when it is
                // set.
                if (android.support.v4.media.session.TimerState.wasPaused) {
                    android.support.v4.media.session.TimerState.wasPaused = false
                }
            }

            22 -> {
                ViewUtils.disableClickFor(view!!, 1000L)
                Analytics.logEvent(
                    "Click_Module_Drawer Languages",
                    "user clicked on Drawer Languages"
                )
                val intent =
                    Intent(
                        dashboard,
                        LanguageDashboard::class.java
                    )
                intent.putExtra("selected_language", true)
                // Started through navigationLauncher with selected_language set to true, behind
                // the same 1000 ms tap lock as kinds 18 and 20.
                dashboard.navigationLauncher.launch(intent, null)
            }

            else -> {
                // Unregisters the install listener, then asks Play Core to complete the downloaded update
                val appUpdateManager =
                    dashboard.appUpdateManager
                // Reached by any kind other than 0 to 22, negatives included.
                appUpdateManager.unregisterListener(dashboard.backCallback)
                appUpdateManager.completeUpdate()
            }
        }
    }
}
