/*
 * Handles results from the Dashboard's activity-result launchers, with the kind fixed at
 * construction choosing the branch. Kind 0 registers the activity's back callback with the update
 * manager once the update flow returns OK. Kind 1 refreshes subscription purchases whatever the
 * result code, and it marks the Dashboard premium when an owned purchase appears. Kind 2 stores
 * and applies the chosen language, kind 3 saves a picked home location, and every other kind
 * reloads the dashboard data after an OK result.
 */
package app.listeners

import android.app.Activity
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.ui.ViewUtils
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import locale.LocaleHelper
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.LocationModel
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class DashboardResultCallback(
    private val activity: Dashboard,
    private val type: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (type) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.appUpdateManager
                        .registerListener(activity.backCallback)
                }
            }

            1 -> {
                activity.billingViewModel.run {
                    // An owned purchase the refresh finds makes the Dashboard premium, as the
                    // splash's owned-purchase step does at start.
                    activity.lifecycleScope.launch {
                        billingRepository.purchaseFlow.first { it }
                        activity.onPurchaseResult(true, false)
                    }
                    billingRepository.querySubscriptionPurchases()
                }
            }

            2 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The language chosen in LanguageDashboard is saved and applied, as the splash
                    // applies it, before the screen is rebuilt.
                    result.data?.getStringExtra("selected_language")?.let { code ->
                        activity.dashboardViewModel.dashboardPrefManager.prefs.putString("langCode", code)
                        LocaleHelper.setLocale(Locale(code), activity)
                    }
                    // The screen is recreated after any OK result, even when no language extra was
                    // returned.
                    activity.recreate()
                }
            }

            3 -> {
                val data = result.data
                if (result.resultCode == Activity.RESULT_OK) {
                    // From API 33 the typed getParcelableExtra overload is used; older versions
                    // fall back to the deprecated untyped call.
                    val locationResult: LocationModel? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data?.getParcelableExtra("select_location", LocationModel::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data?.getParcelableExtra("select_location")
                    }
                    // A missing extra or a null intent yields null, so nothing is saved and no
                    // toast is shown.
                    if (locationResult != null) {
                        activity.dashboardViewModel.saveLocation(locationResult)
                        ViewUtils.showToastSafely(activity,activity.getString(R.string.home_location_saved_successfully))
                    }
                }
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.dashboardViewModel
                        .fetchDashboardData()
                }
            }
        }
    }
}
