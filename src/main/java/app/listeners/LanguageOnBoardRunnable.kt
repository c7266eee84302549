/*
 * Runs one of two jobs on a LanguageOnBoardSelection activity, chosen by mode. Mode 0 shows the
 * native ad keyed LANGUAGE_SPLASH_NATIVE_AD in the binding's primary view. Any other mode sets up
 * the screen: it starts a LanguageSelectionCollector when online, requests or shows that ad, then
 * builds the language list, its tap handling and the tick button. If the ad is already loaded, the
 * set-up path posts a mode-0 instance of this class to show it. Otherwise it starts a load and
 * hands the result to LanguageOnBoardHandler mode 7, while modes 4 and 2 are used from the ad
 * callback and the tick.
 */
package app.listeners

import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.coroutines.CollectionUtils
import app.core.Analytics
import app.ui.RecyclerTapListener
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import kotlinx.coroutines.launch
import languages.generateLanguages
import obraro.liveearthcam.livestreetview.ui.activities.LanguageOnBoardSelection

/**
 * The mode picks the branch in run: 0 shows the ad, and every other value, not only 1, runs the
 * full screen set-up.
 */
class LanguageOnBoardRunnable(
    val activity: LanguageOnBoardSelection,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Both branches do nothing on a finishing or destroyed activity, because the
                // binding's views and the ad container would belong to a screen that is going
                // away.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    if (!activity.isAdFree && !activity.isAdFree && !activity.isFinishing && !activity.isDestroyed) {
                        CollectionUtils.logMessage("showLangNativeAd", "TESTING")
                        // The ad is placed into primaryView, which must be a FrameLayout or the
                        // cast throws. The lambda in the sixth argument runs a
                        // LanguageOnBoardHandler in mode 4.
                        AdsManagerX.showAdByKey(
                            "LANGUAGE_SPLASH_NATIVE_AD",
                            activity.bindingLazy.itemBinding.primaryView as FrameLayout,
                            null,
                            null,
                            null,
                            { LanguageOnBoardHandler(activity, 4)() },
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
                        if (isOnline(activity)) {
                            // lifecycleScope ties the collector's coroutine to the activity, so it
                            // is cancelled when the activity is destroyed. When the device is
                            // offline or the user is ad-free, it is not started at all.
                            activity.lifecycleScope.launch {
                                LanguageSelectionCollector(
                                    activity,
                                    1
                                ).run()
                            }
                        }
                    }

                    if (!activity.isAdFree) {
                        Analytics.logEvent(
                            "splash_language_native_ad_req",
                            "splash_language_native_ad_req"
                        )
                        // An ad that is already loaded is shown by posting a mode-0 runnable on
                        // the root view's queue, so the show runs on the main thread after the
                        // current set-up finishes. Otherwise a load starts, and its onAdLoaded
                        // passes control to LanguageOnBoardHandler mode 7.
                        if (AdsManagerX.isAdLoadedByKey("LANGUAGE_SPLASH_NATIVE_AD")) {
                            Analytics.logEvent(
                                "splash_language_native_ad_load",
                                "splash_language_native_ad_load"
                            )
                            activity.bindingLazy.root.post(LanguageOnBoardRunnable(activity, 0))
                        } else {
                            AdsManagerX.loadAdByKey(
                                activity,
                                "LANGUAGE_SPLASH_NATIVE_AD",
                                null,
                                null,
                                onAdLoaded = { LanguageOnBoardHandler(activity, 7)() }
                            )
                        }

                    }

                    // This one list instance, built for the activity's current languageCode, is
                    // both captured by the tap listener and submitted to the adapter.
                    val languageList = generateLanguages(activity, activity.languageCode)
                    // With one span the grid lays out as a single column, and the default lookup
                    // gives each row that one span.
                    val linearLayoutManager = GridLayoutManager(activity, 1)
                    linearLayoutManager.spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()

                    activity.bindingLazy.apply {
                        recyclerView.addOnItemTouchListener(RecyclerTapListener(activity = activity,view = recyclerView) { index ->
                            if (index > -1) {
                                activity.selectedLanguage = languageList[index]?.languageCode ?: "en"
                                Analytics.logEvent("language_selected", activity.selectedLanguage)
                                // Only the entries whose code equals the new selection end up
                                // marked, which also clears the previous mark. With the "en"
                                // fallback and no English entry, no row stays marked.
                                // notifyDataSetChanged then redraws every row.
                                languageList.forEach { it?.isSelected = it?.languageCode == activity.selectedLanguage }
                                activity.languageAdapter?.notifyDataSetChanged()
                            }
                        })
                        recyclerView.setLayoutManager(linearLayoutManager)

                        recyclerView.setAdapter(activity.languageAdapter)
                        activity.languageAdapter?.submitLanguages(languageList)
                        // The tick applies the chosen language.
                        secondImage.setOnClickListener { LanguageOnBoardHandler(activity, 2)() }
                    }
                }


            }
        }
    }
}
