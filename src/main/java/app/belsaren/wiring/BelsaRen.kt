/*
 * Holds one lazily built Koin container for the process: init creates it once, and koin returns it
 * or throws IllegalStateException until init has run.
 */
package app.belsaren.wiring

import android.content.Context
import androidx.annotation.VisibleForTesting
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

object BelsaRen {
    @Volatile private var koinInstance: Koin? = null

    val koin: Koin
        get() = koinInstance ?: error("BelsaRen not initialized. Call BelsaRen.Builder.build() first.")

    fun init(context: Context, overrideModules: List<Module> = emptyList()) {
        // Double-checked locking on the volatile field means later calls keep the first container,
        // even if they pass another context or other modules.
        koinInstance ?: synchronized(this) {
            koinInstance ?: koinApplication {
                androidContext(context)
                modules(overrideModules)
            }.koin.also { koinInstance = it }
        }
    }

    /** The container is process-wide; each Robolectric test makes a new application, which starts it anew. */
    @VisibleForTesting
    internal fun resetForTests() { koinInstance?.close(); koinInstance = null }
}
