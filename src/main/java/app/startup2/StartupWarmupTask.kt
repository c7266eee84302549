/*
 * Performs one of four startup warmups chosen by kind: planting a Timber tree, getting the
 * WorkManager instance, resolving CamsDb through Koin's global context, or loading the splash
 * Lottie animation. Any other kind falls through to the Lottie branch. Each branch catches and
 * logs its own exceptions, so a failed warmup never reaches the caller.
 */
package app.startup2

import app.ui.FirebaseEventLogger
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import androidx.work.WorkManager
import com.airbnb.lottie.LottieCompositionFactory
import org.koin.core.context.GlobalContext
import common.ResultUtils
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.Koin

suspend fun startupWarmupTask(
    kind: Int,
    koin: Koin
) {
    when (kind) {
        0 -> {
            try {
                // Throwing when Koin has not started lands in the catch below, which plants a
                // DebugTree instead, so Timber still has a tree either way.
                val koinApp = GlobalContext.getOrNull()
                    ?: throw IllegalStateException("KoinApplication has not been started")
                val analytics = koinApp.get<FirebaseAnalytics>()
                Timber.plant(
                    FirebaseEventLogger(
                        analytics
                    )
                )
            } catch (e: Exception) {
                Timber.d("Timber analytics tree failed: $e")
                Timber.plant(Timber.DebugTree())
            }
        }
        1 -> {
            try {
                // The returned instance is discarded; the call is made only so WorkManager is set
                // up now, with koin as the context.
                WorkManager.getInstance(koin)
            } catch (e: Exception) {
                Timber.d("WorkManager warmup failed: $e")
            }
        }
        2 -> {
            try {
                val koinApp = GlobalContext.getOrNull()
                    ?: throw IllegalStateException("KoinApplication has not been started")
                // Resolving CamsDb makes Koin supply it now rather than on first use; the result
                // is not kept.
                koinApp.get<CamsDb>()
            } catch (e: Exception) {
                Timber.d("CamsDb prewarm failed: $e")
            }
        }
        else -> {
            try {
                // Warms up the splash Lottie composition.
                if (ResultUtils.cachedComposition == null) {
                    val appContext = koin.applicationContext
                    // Lottie caches the composition under the raw resource's key and holds the
                    // context weakly while it loads.
                    LottieCompositionFactory.fromRawRes(appContext, R.raw.splash_animation)
                        .addListener { ResultUtils.cachedComposition = it }
                }
            } catch (e: Exception) {
                Timber.d("Splash Lottie warmup failed: $e")
            }
        }
    }
}
