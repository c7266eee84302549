package app.listeners

import adapters.DashboardAdapter
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import app.binding.HomeContentBinding
import app.ui.ViewUtils
import factory.Component
import factory.ComponentHolder
import factory.ServiceManager
import kotlinx.coroutines.CoroutineScope
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ads.hide
import obraro.liveearthcam.livestreetview.ads.show
import obraro.liveearthcam.livestreetview.ads.showLog
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import modules.ContextModule

/**
 * One action class with a type code picks the behaviour; the CoroutineScope constructor always
 * uses type 23, which falls to the purchase branch.
 */
class DashboardAction2(
    private val activity: Dashboard,
    private val type: Int
) : () -> Any? {
    constructor(activity: Dashboard, scope: CoroutineScope) : this(activity, 23)
    override fun invoke(): Any? =
        when (type) {
            0 -> {
                activity.restartAfterRevoke()
            }

            1 -> {
                DashboardAdapter(activity, activity.getDashboardItems())
            }

            2 -> {
                // Locking on the holder class makes sure only one Component is created when
                // several threads reach this at the same time.
                synchronized(ComponentHolder::class.java) {
                    if (ComponentHolder.instance == null) {
                        // Uses the application context so the component does not hold on to this
                        // activity; it falls back to the activity when that is null.
                        val appContext = activity.applicationContext ?: activity
                        val factory = ContextModule(appContext, false)
                        ComponentHolder.instance = Component(factory)
                    }
                    // Every caller gets the same Component, and the provider result is cast to
                    // ServiceManager.
                    ComponentHolder.instance
                }!!.provider.run { get() } as ServiceManager
            }

            3 -> {
                val container = (activity.binding.homeContent as HomeContentBinding)
                    .homeNativeAdContainer as FrameLayout
                show(container)
            }

            4 -> {
                // Even-numbered purchase types pass false; only type 18 passes true.
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            5 -> {
                activity.restartAfterRevoke()
            }

            6 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            7 -> {
                activity.restartAfterRevoke()
            }

            8 -> {
                val container = (activity.binding.homeContent as HomeContentBinding)
                    .homeNativeAdContainer as FrameLayout
                hide(container)
            }

            9 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            10 -> {
                activity.restartAfterRevoke()
            }

            11 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            12 -> {
                activity.restartAfterRevoke()
            }

            13 -> {
                activity.checkForAppUpdate()
                activity.loadHomeNativeAd()
            }

            14 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            15 -> {
                activity.restartAfterRevoke()
            }

            16 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = false
                )
            }

            17 -> {
                activity.restartAfterRevoke()
            }

            18 -> {
                activity.restartAfterPurchase(
                    isAppTriggered = true
                )
            }

            19 -> {
                // Opening the link fails when no app can handle ACTION_VIEW; that is logged here,
                // while the other link types ignore it.
                try {
                    activity.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://store.example/privacy-policy")
                        )
                    )
                } catch (e: Exception) {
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
                // Without a billing client no purchase can start, so the user is asked to check
                // Google Play services.
                val billingClient = activity.getBillingViewModel().billingClient
                if (billingClient != null) {
                    // A false result means the purchase flow did not launch, and a generic retry
                    // message is shown.
                    if (!activity.getBillingViewModel()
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
            }
        }
}
