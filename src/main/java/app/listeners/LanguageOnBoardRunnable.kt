package app.listeners

import androidx.compose.runtime.m0_2
import androidx.compose.ui.text.input.g0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.f0_2
import app.coroutines.CollectionUtils
import app.core.Analytics
import app.ui.RecyclerTapListener
import app.core.BannerBinding
import app.startup.KoinStarter
import com.applovin.mediation.nativeAds.a_2
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection

class LanguageOnBoardRunnable(
    val activity: LanguageOnBoardSelection,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Mode 0 shows the already-loaded native ad. It is posted from mode 1, so the
                // activity may have closed by the time it runs, which is why its state is
                // rechecked here.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (!activity.isAdFree && !activity.isAdFree && !activity.isFinishing && !activity.isDestroyed) {
                        CollectionUtils.logMessage("showLangNativeAd", "TESTING")
                        AdsManagerX.showAdByKey(
                            "LANGUAGE_SPLASH_NATIVE_AD",
                            activity.binding.nativeAdLayout.adCard,
                            null,
                            null,
                            null,
                            PurchaseCompletedEvent(activity, 4),
                            null,
                            null,
                            null,
                            null,
                            null,
                            activity,
                        )
                    }
                }
            }
            else -> {
                if (!activity.isFinishing && !activity.isDestroyed) {

                    if (!activity.isAdFree) {
                        // The collector coroutine is started only when the device is online and
                        // the user is not ad-free.
                        if (isOnline(activity)) {
                            ek.z_2.v(
                                activity.lifecycleScope,
                                null,
                                null,
                                LanguageSelectionCollector(
                                    activity,
                                    null,
                                    1
                                ),
                                3
                            )
                        }
                    }

                    if (!activity.isAdFree) {
                        Analytics.logEvent(
                            "splash_language_native_ad_req",
                            "splash_language_native_ad_req"
                        )
                        if (AdsManagerX.isAdLoadedByKey("LANGUAGE_SPLASH_NATIVE_AD")) {
                            Analytics.logEvent(
                                "splash_language_native_ad_load",
                                "splash_language_native_ad_load"
                            )
                            // The ad is shown on a later frame through post, after the binding's
                            // views are laid out.
                            activity.binding.root.post(LanguageOnBoardRunnable(activity, 0))
                        } else {
                            // When the ad is not yet loaded, a load is requested. Showing is then
                            // left to the load callback instead of this runnable.
                            AdsManagerX.loadAdByKey(
                                activity,
                                "LANGUAGE_SPLASH_NATIVE_AD",
                                null,
                                null,
                                PurchaseCompletedEvent(activity, 7),
                                g0_2(15),
                                m0_2(19),
                                null,
                                null
                            )
                        }

                    }

                    // The list is built with the current language, so the adapter and the tap
                    // listener share the same list instance.
                    val languageList = KoinStarter.buildLanguageList(activity, activity.currentLanguage)
                    // The grid uses a single span, so items lay out as one column.
                    val linearLayoutManager = GridLayoutManager(1, 0)
                    linearLayoutManager.g = f0_2(2)

                    activity.binding.apply {
                        // The tap listener is added to the list on every run of mode 1. Running it
                        // twice stacks duplicate listeners.
                        resultsList.q.add(RecyclerTapListener(activity = activity,view = resultsList,doOnEachRecyclerClick = BannerBinding(12, activity, languageList)))
                        resultsList.setLayoutManager(linearLayoutManager)

                        resultsList.setAdapter(activity.languageAdapter)
                        activity.languageAdapter?.setLanguages(languageList)
                        clearIcon.setOnClickListener(a_2(activity, 6))
                    }
                }


            }
        }
    }
}
