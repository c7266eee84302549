/*
 * Runs one paywall action chosen by an integer id, exposed as a no-argument function so it can be
 * passed where a callback is expected. Most ids start a purchase, set a stored flag or navigate
 * away while finishing the activity, and they return Unit. Id 12 returns an inflated
 * PaywallBinding and id 13 returns a stored Boolean, so the caller must know which ids yield a
 * value.
 */
package app.listeners

import android.content.Intent
import app.binding.PaywallBinding
import app.ui.overrideLeftTransition
import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover
import obraro.liveearthcam.livestreetview.ads.preloadLanguageSplashNativeAd
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection
import obraro.liveearthcam.livestreetview.ui.activities.NewPaywallVariantActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.SpeedMeterActivity

class PaywallActionHandler(private val activity: NewPaywallVariantActivity, private val actionId: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Any id not listed falls to the else branch, which opens Dashboard.
        when (actionId) {
            12 -> {
                // Inflates the paywall layout binding
                val binding = PaywallBinding.inflate(activity.layoutInflater, null, false)
                return binding
            }
            // Ids 0 and 7 mark the splash ad carryover as shown and set the stored flag, without
            // leaving the screen.
            0, 7 -> {
                SplashAdCarryover.markShown()
                activity.remoteConfigWrapper.value.repository.prefs.putBoolean("treamCondition", true)
            }

            1, 3, 8, 4, 5, 6, -> {
                activity.startPurchase()
            }

            // Ids 2 and 9 differ from the purchase-only ids by setting the stored flag before the
            // purchase starts.
            2, 9 -> {
                activity.remoteConfigWrapper.value.repository.prefs.putBoolean("treamCondition", true)
                activity.startPurchase()
            }


            // The destination depends on how the paywall was opened. From splash it continues the
            // splash flow. From the dashboard it records the speedometer flag and opens
            // SpeedMeterActivity. Otherwise it opens Dashboard. The clear-task and new-task flags
            // start a fresh task, so the paywall is not left behind it.
            10 -> {
                if (activity.fromSplash) {
                    activity.continueFromSplash()
                } else if (activity.fromDashboard) {
                    activity.apply {
                        appPrefs().putBoolean("speedometer_purchased", true)
                        startActivity(
                            Intent(this, SpeedMeterActivity::class.java)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        )
                        overrideLeftTransition()
                        finish()
                    }
                } else {
                    activity.apply {
                        startActivity(
                            Intent(this, Dashboard::class.java)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            or Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        )
                        overrideLeftTransition()
                        finish()
                    }
                }
            }

            11 -> {
                // When paywallState is true the user goes to Dashboard. Otherwise the language
                // native ad is preloaded and language selection opens. Both paths pass
                // showDiscountDialog as false.
                if (activity.paywallState.value) {
                    val intent = Intent(activity, Dashboard::class.java)
                        .putExtra("showDiscountDialog", false)
                    activity.startActivity(intent)
                    activity.overrideLeftTransition()
                    activity.finish()
                } else {
                    activity.preloadLanguageSplashNativeAd()
                    val intent = Intent(activity, LanguageOnBoardSelection::class.java)
                        .putExtra("showDiscountDialog", false)
                    activity.startActivity(intent)
                    activity.overrideLeftTransition()
                    activity.finish()
                }
            }
            13-> {
                return activity.prefsManager().store.getBoolean("selectLang")
            }
            else -> {
                val intent = Intent(activity, Dashboard::class.java)
                    .putExtra("showDiscountDialog", false)
                activity.startActivity(intent)
                activity.overrideLeftTransition()
                activity.finish()
            }
        }
        // Every branch that has not already returned ends here with Unit.
        return Unit
    }
}
