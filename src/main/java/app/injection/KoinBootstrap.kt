/*
 * Starts a single Koin container for the process and publishes it in a volatile field. Until then,
 * get throws IllegalStateException. start uses double-checked locking, so concurrent callers build
 * at most one container, and every later call returns without effect, even when it passes
 * different modules.
 */
package app.injection

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.core.module.Module

/** Fills the container's base module. */
typealias ModuleSource = (Module) -> Unit

object KoinBootstrap {

    @JvmField
    @Volatile
    var koinApp: Koin? = null

    /** The started container, or null before start (RevenueCatSDK reads it as SdkContainer.koin). */
    val koin: Koin? get() = koinApp

    inline fun <reified T : Any> get(): T =
        (koinApp ?: throw IllegalStateException("RevenueCatSDK not initialized. Call Builder.build() first.")).get()

    @Throws(KoinApplicationAlreadyStartedException::class)
    fun start(
        context: Context,
        config: ModuleSource?,
        overrideModules: List<Module>
    ) {

        // The volatile read lets this fast path skip the lock once a container has been published.
        if (koinApp != null) return

        synchronized(this) {
            if (koinApp != null) return

            val koinApplication = KoinApplication.init()

            koinApplication.androidContext(context.applicationContext)

            // Override modules may replace definitions of the base module.
            if (overrideModules.isNotEmpty()) {
                // Overriding is enabled only when override modules exist. They are loaded after
                // the base module, so their definitions replace its definitions.
                koinApplication.allowOverride(true)
            }

            koinApplication.modules(listOf(Module().also { module -> config?.invoke(module) }))
            if (overrideModules.isNotEmpty()) {
                koinApplication.modules(overrideModules)
            }

            // Eager instances are created before koinApp is set, so no caller can reach the
            // container before they exist.
            koinApplication.createEagerInstances()

            koinApp = koinApplication.koin
        }
    }
}
