/*
 * Acts as one callback shared by several dashboard observers, with the constructor's type number
 * choosing what a single incoming value does. Most types cast the value and store it on the
 * Dashboard as products, offer price or actual price. Others drive the screen: the connectivity
 * case requests consent once, type 12 shows a badge count, type 15 fills the home-location labels,
 * type 16 opens MainActivity and finishes the dashboard, and type 18 starts a flexible in-app
 * update. Each caller must pass a value of the type its case casts to.
 */
package app.listeners

import android.content.Intent
import android.content.IntentSender
import androidx.core.view.isVisible
import app.ui.ConsentUtils
import app.ui.ViewUtils
import com.android.billingclient.api.ProductDetails
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import timber.log.Timber

// Shared observer for the dashboard; the type selects which value is handled.
class DashboardCallback2(val dashboard: Dashboard, val type: Int) : (Any?) -> Unit {
    /**
     * The list casts cannot be checked at run time, so a list with other element types passes the
     * cast and fails only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when(type) {
            0 -> {
                // The cast is to non-null Boolean, so a null value throws here, as does any value
                // that is not a Boolean.
                val isConnected = value as Boolean
                Timber.e("isOnline:${isOnline(dashboard)} isConnected:${isConnected} Observer")
                // Nothing happens while offline or while the dashboard reports an ad load in
                // progress.
                if (isConnected && !dashboard.adLoading) {
                    try {
                        // The flag is set before the request, so later connectivity changes skip
                        // this block and consent is requested at most once while the flag stays
                        // true.
                        if (!dashboard.unusedFlag) {
                            dashboard.unusedFlag = true
                            if (isConnected){
                                ConsentUtils.requestConsentFallback(dashboard, dashboard.dashboardViewModel.dashboardPrefManager, DashboardAction2(dashboard, 13))
                            }
                            else {
                                dashboard.checkForAppUpdate()
                                dashboard.loadHomeNativeAd()
                                Timber.tag("TESTING").d("handleNative checkNativeAdsState2")
                            }
                        }
                    } catch (ex: Exception) {
                        // Exceptions from the consent path are logged and go no further, and
                        // unusedFlag stays true even when the request threw after it was set.
                        Timber.tag("TESTING").d(ex.stackTraceToString())
                    }
                }
            }

            // Types 1, 4, 8, 11, 19, 20 and 23 all store the product list, and a null value clears
            // it.
            1 -> dashboard.products = (value as List<ProductDetails>?)
            // Types 2, 6, 9, 13, 17, 21 and 24 set offerPrice, and a null value throws because the
            // cast is to non-null String.
            2 -> dashboard.offerPrice = (value as String)
            // Types 3, 7, 10, 14 and 22 set actualPrice, as does any number without its own case
            // through the else branch.
            3 -> dashboard.actualPrice = (value as String)
            4 -> dashboard.products = (value as List<ProductDetails>?)
            5 -> {
                // The value is cast but not used, so a non-String value still throws before the ad
                // container is hidden.
                value as String
                dashboard.binding.contentView.homeNativeAdContainer.hide()
            }
            6 -> dashboard.offerPrice = (value as String)
            7 -> dashboard.actualPrice = (value as String)
            8 -> dashboard.products = (value as List<ProductDetails>?)
            9 -> dashboard.offerPrice = (value as String)
            10 -> dashboard.actualPrice = (value as String)
            11 -> dashboard.products = (value as List<ProductDetails>?)
            12 -> {
                // The badge shows only the list size, so a list of three items gives the text 3.
                // This case makes the badge visible but never hides it.
                val adsCamList = value as ArrayList<*>
                dashboard.binding.contentView.badgeText.apply {
                    isVisible = true
                    text = adsCamList.size.toString()
                }
            }
            13 -> dashboard.offerPrice = (value as String)
            14 -> dashboard.actualPrice = (value as String)
            15 -> {
                // A null model resets both labels to the default home and add-home strings.
                val home = value as LocationModel?
                val bt = dashboard.binding.contentView
                if (home != null) {
                    bt.bottomLeftTreatment.text = home.name
                    bt.bottomRightTreatment.apply {
                        text = home.locationAddress
                        isSelected = true
                    }
                } else {
                    bt.bottomLeftTreatment.text = dashboard.getString(R.string.home)
                    bt.bottomRightTreatment.text = dashboard.getString(R.string.add_home_location)
                }
            }
            16 -> {
                val skipExitInter = value as Boolean
                val intent = Intent(dashboard, MainActivity::class.java)
                // The extra is added only when the value is true, so otherwise MainActivity finds
                // it absent rather than false.
                if (skipExitInter) intent.putExtra("skip_exit_inter", true)
                dashboard.startActivity(intent)
                ViewUtils.finishActivity(dashboard)
            }
            17 -> dashboard.offerPrice = (value as String)
            18 -> {
                val info = value as AppUpdateInfo
                // The flow starts only when an update is available and allows the flexible type.
                // An update that allows only the immediate type is ignored.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build())
                ) {
                    try {
                        // The listener is registered before the flow starts, so install-state
                        // updates from the flexible download reach dashboardListener.
                        dashboard.appUpdateManager.registerListener(dashboard.dashboardListener)
                        dashboard.appUpdateManager.startUpdateFlowForResult(
                            info,
                            dashboard.updateLauncher,
                            AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // A failed launch is only logged, and the listener registered above stays
                        // registered.
                        Timber.e("launchUpdate exception:$e")
                    }
                }
            }
            19 -> dashboard.products = (value as List<ProductDetails>?)
            20 -> dashboard.products = (value as List<ProductDetails>?)
            21 -> dashboard.offerPrice = (value as String)
            22 -> dashboard.actualPrice = (value as String)
            23 -> dashboard.products = (value as List<ProductDetails>?)
            24 -> dashboard.offerPrice = (value as String)
            else -> dashboard.actualPrice = (value as String)
        }
    }
}
