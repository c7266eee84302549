package app.startup2

import app.ui.FirebaseEventLogger
import app.ui.IncludedToolbarBinding
import com.google.firebase.analytics.FirebaseAnalytics
import hn.b_2
import java.lang.ref.WeakReference
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.Roomdatabase.CamsDb
import obraro.liveearthcam.livestreetview.Koin

suspend fun startupWarmupTask(
    kind: Int,
    koin: Koin
) {
    // Each kind catches its own exceptions and logs them, so a failed warmup never stops startup.
    when (kind) {
        0 -> {
            try {
                // Throws into the catch below when Koin has not started, which then plants the
                // fallback tree.
                val koinApp = om.a_2.b
                    ?: throw IllegalStateException("KoinApplication has not been started")
                val analytics = koinApp.c.d.a<FirebaseAnalytics>(null, null, FirebaseAnalytics::class)
                hn.e_2.a.k(
                    FirebaseEventLogger(
                        analytics
                    )
                )
            } catch (e: Exception) {
                d8.i0_2.H("Timber analytics tree failed: $e")
                // Fallback tree, so logging still works when the analytics tree cannot be built.
                hn.e_2.a.k(b_2())
            }
        }
        1 -> {
            try {
                // Creating the instance early moves its setup cost off the first real use.
                k9.g0_2.a.getInstance(koin)
            } catch (e: Exception) {
                d8.i0_2.H("WorkManager warmup failed: $e")
            }
        }
        2 -> {
            try {
                val koinApp = om.a_2.b
                    ?: throw IllegalStateException("KoinApplication has not been started")
                // The result is discarded; only resolving the instance matters.
                koinApp.c.d.a<CamsDb>(null, null, CamsDb::class)
            } catch (e: Exception) {
                d8.i0_2.H("CamsDb prewarm failed: $e")
            }
        }
        else -> {
            try {
                // Warms up the splash Lottie composition.
                if (ej.e0_2.b == null) {
                    val appContext = koin.applicationContext
                    val cacheKey = la.l.k(appContext, R.raw.splash_animation)
                    // The context is held weakly so the pending load does not keep it alive.
                    val contextRef = WeakReference(appContext)
                    la.l
                        .a(
                            cacheKey,
                            la.k(contextRef, appContext.applicationContext, R.raw.splash_animation, cacheKey),
                            null
                        )
                        .b(
                            IncludedToolbarBinding(0)
                        )
                }
            } catch (e: Exception) {
                d8.i0_2.H("Splash Lottie warmup failed: $e")
            }
        }
    }
}
