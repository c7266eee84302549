package app.injection

import ai.ModuleSource
import android.content.Context
import d0.l

object KoinBootstrap {

    @JvmField
    @Volatile
    var koinApp: nm.a_2? = null

    /**
     * Starts once per process; later calls return without work.
     */
    @Throws(l::class)
    fun start(
        context: Context,
        config: ModuleSource?,
        overrideModules: List<vm.a_2>
    ) {

        if (koinApp != null) return

        synchronized(this) {
            // Checked again under the lock so two racing callers cannot both start it.
            if (koinApp != null) return

            val koinApplication = nm.c_2.c.init()

            d0.c_2.K(koinApplication, context.applicationContext)

            // Override modules may replace definitions of the base module.
            if (overrideModules.isNotEmpty()) {
                // Set before loading modules so later definitions may replace earlier ones.
                koinApplication.b = true
            }

            koinApplication.a(listOf(vm.a_2().also { module -> config?.invoke(module) }))
            if (overrideModules.isNotEmpty()) {
                koinApplication.a(overrideModules)
            }

            koinApplication.a.a()

            // Published last, so readers never see a half-initialized instance.
            koinApp = koinApplication.a
        }
    }
}
