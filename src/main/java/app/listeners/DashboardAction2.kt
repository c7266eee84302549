/*
 * A function object that runs one Dashboard action, chosen by the integer kind fixed when it is
 * built, and returns that branch's value. Kind 1 returns a new DashboardAdapter and kind 2 an
 * AppUpdateManager. The others act on the activity: restarting after a revoke or purchase, showing
 * or hiding the home native ad slot, or opening the privacy policy or terms page. The constructor
 * that takes a scope builds kind 23, which, like any kind without its own branch, starts the
 * purchase flow.
 */
package app.listeners

import adapters.DashboardAdapter
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import app.binding.HomeContentBinding
import app.ui.ViewUtils
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import kotlinx.coroutines.CoroutineScope
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ads.show
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard

class DashboardAction2(
    private val activity: Dashboard,
    private val type: Int
) : () -> Any? {
    /**
     * The scope argument is not kept; this constructor only fixes the kind at 23 so that invoke
     * takes the purchase branch.
     */
    constructor(activity: Dashboard, scope: CoroutineScope) : this(activity, 23)
    /**
     * The result is the last expression of the chosen branch, so callers get an object for kinds 1
     * and 2 and whatever the called Dashboard method returns elsewhere.
     */
    override fun invoke(): Any? =
        when (type) {
            0 -> {
                activity.restartAfterRevoke()
            }

            1 -> {
                // Each call builds a new adapter from the activity's remote config; nothing is
                // cached here.
                DashboardAdapter(activity, activity.remoteConfig)
            }

            2 -> {
                // Uses the application context so the manager does not hold on to this activity;
                // it falls back to the activity when that is null.
                AppUpdateManagerFactory.create(activity.applicationContext ?: activity)
            }

            3 -> {
                // The unchecked cast throws ClassCastException if the container view is not a
                // FrameLayout.
                val container = activity.binding.contentView
                    .homeNativeAdContainer as FrameLayout
                container.show()
            }

            4 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            5 -> {
                activity.restartAfterRevoke()
            }

            6 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            7 -> {
                activity.restartAfterRevoke()
            }

            8 -> {
                val container = activity.binding.contentView
                    .homeNativeAdContainer as FrameLayout
                container.hide()
            }

            9 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            10 -> {
                activity.restartAfterRevoke()
            }

            11 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            12 -> {
                activity.restartAfterRevoke()
            }

            13 -> {
                // The update check is started before the home native ad load is requested.
                activity.checkForAppUpdate()
                activity.loadHomeNativeAd()
            }

            14 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            15 -> {
                activity.restartAfterRevoke()
            }

            16 -> {
                activity.restartAfterPurchase(
                    isRemoveAds = false
                )
            }

            17 -> {
                activity.restartAfterRevoke()
            }

            18 -> {
                // Kind 18 is the only kind that passes isRemoveAds = true; kinds 4, 6, 9, 11, 14
                // and 16 pass false.
                activity.restartAfterPurchase(
                    isRemoveAds = true
                )
            }

            19 -> {
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the VIEW intent, so the call is guarded.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/privacy-policy")
                        )
                    )
                } catch (e: Exception) {
                    // Only kind 19 logs a failure to open the page; kinds 20 to 22 drop the
                    // exception silently.
                    showLog("CHECK_EXCEPTION", "showDiscountIAPDialog Privacy Policy fails ${e.message}")
                }
            }

            20 -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/terms")
                        )
                    )
                } catch (e: Exception) {
                    //no-op
                }
            }

            21 -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/privacy-policy")
                        )
                    )
                } catch (e: Exception) {
                    //no-op
                }
            }

            22 -> {
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/terms")
                        )
                    )
                } catch (e: Exception) {
                    //no-op
                }
            }

            else -> {
                // Reached for kind 23 and for any kind without its own branch.
                val billingClient = activity.billingViewModel.billingClient
                // A null billing client means the purchase cannot start, so the user is asked to
                // check Google Play services instead.
                if (billingClient != null) {
                    // launchPurchase reports failure with false, which leads to the generic retry
                    // toast.
                    if (!activity.billingViewModel
                            .launchPurchase(
                                billingClient,
                                activity.products,
                                activity,
                                "",
                                activity.getString(R.string.you_already_subscribed_more_than_1_package)
                            )
                    ) {
                        ViewUtils.showToastSafely(activity,activity.getString(R.string.something_went_wrong_please_try_again))
                    }
                } else {
                    ViewUtils.showToastSafely(activity,activity.getString(R.string.please_check_your_google_play_services))
                }
                // Makes the branch value Unit rather than the value of the if expression.
                Unit
            }
        }
}
