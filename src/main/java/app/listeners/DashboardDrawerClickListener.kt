/*
 * Serves every dashboard drawer item, with caseId choosing the item: 0 premium, 1 share, 2
 * feedback, 3 rate, and any other value the privacy policy. Each branch first hides the keyboard
 * through one of the drawer binding's views. Premium opens the paywall only when online and
 * otherwise shows a toast. Share and privacy policy wrap their launches in try/catch, so a failed
 * start is logged through Timber instead of crashing. Feedback and rating hand off to Dashboard
 * methods.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import obraro.liveearthcam.livestreetview.databinding.DashboardDrawerBinding
import app.core.Analytics
import app.ui.ViewUtils
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import timber.log.Timber

/**
 * Click handler for the dashboard drawer items; [caseId] selects the item.
 */
class DashboardDrawerClickListener(
    private val dashboard: Dashboard,
    private val binding: DashboardDrawerBinding,
    private val caseId: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseId) {
            0 -> {
                // view!! throws if onClick arrives with a null view. The item is then blocked for
                // 1000 ms so repeated taps cannot open the paywall twice.
                ViewUtils.disableClickFor(view!!, 1000L)
                Dashboard.hideKeyboard(binding.clPremium.root)
                Analytics.logEvent("Click_Module_Drawer Premium", "user clicked on Drawer Premium")
                // The check happens after the analytics event, so offline taps are logged too.
                if (!isOnline(dashboard)) {
                    ViewUtils.showToastSafely(dashboard, dashboard.getString(R.string.no_internet_connection))
                } else {
                    dashboard.showPaywall(fromSplash = false)
                }
            }
            1 -> {
                Dashboard.hideKeyboard(binding.clShareUs)
                try {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        dashboard.getString(R.string.app_name),
                    )
                    intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // The share text is joined straight to the store link with no separator added
                    // here. The link ends with the application context's package name.
                    val text = dashboard.getString(R.string.want_to_explore_world)
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        text + "https://play.google.com/store/apps/details?id=" +
                            dashboard.applicationContext.packageName,
                    )
                    // The chooser lets the user pick the target app. If no app can take the
                    // intent, the catch below logs it.
                    dashboard.startActivity(Intent.createChooser(intent, dashboard.getString(R.string.share_via)))
                } catch (e: Exception) {
                    Timber.e("exShareApp $e")
                }
            }
            2 -> {
                Dashboard.hideKeyboard(binding.clFeedback)
                dashboard.openFeedback(0f)
            }
            3 -> {
                Dashboard.hideKeyboard(binding.clRateUs)
                // Starts the rating dialog as from the drawer (no exit button).
                dashboard.showRatingDialog(false)
            }
            else -> {
                Dashboard.hideKeyboard(binding.clPrivacyPolicy)
                try {
                    // Opens the policy page in a Custom Tab. If the launch fails, the catch logs
                    // only a fixed tag, not the exception.
                    CustomTabsIntent.Builder().build()
                        .launchUrl(dashboard, Uri.parse("https://policy.example/privacy-policy"))
                } catch (e: Exception) {
                    Timber.e("exPrivacy")
                }
            }
        }
    }
}
