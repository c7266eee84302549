package paywall3

import android.content.Context
import app.config3.clearSavedConfigSource
import app.config3.saveConfigSource
import kotlinx.coroutines.flow.asStateFlow

/**
 * In-memory store for the active config source.
 *
 * Mirrors the current source via a [kotlinx.coroutines.flow.StateFlow].
 */
internal object ConfigSourceStore {

    /**
     * Starts at Bundled (the default source), so current() never returns null.
     */
    private val configSourceState = kotlinx.coroutines.flow.MutableStateFlow<ConfigSource>(
        Bundled
    )

    /** Active config source. */
    val state: kotlinx.coroutines.flow.StateFlow<ConfigSource> =
        configSourceState.asStateFlow()

    /** Convenience accessor for the current snapshot. */
    fun current(): ConfigSource = configSourceState.value

    /**
     * Publishes [source] and notifies listeners when the value changes.
     * No-op when [source] equals the current value.
     */
    fun publish(source: ConfigSource) {
        // StateFlow already skips equal values; this early return also keeps onConfigSourceChanged
        // from firing for an unchanged source.
        if (configSourceState.value == source) return
        // The state is set before the event goes out, so listeners reading current() see the new
        // source.
        configSourceState.value = source
        BillingEvents.onConfigSourceChanged(source)
    }

    /**
     * Publishes [source]; the default source clears the saved one, any other source is saved.
     */
    fun publishAndPersist(context: Context, source: ConfigSource) {
        // The saved value is cleared before publishing, so listeners do not see the default while
        // an older source is still persisted.
        when (source) {
            is Bundled -> context.clearSavedConfigSource()
            else -> Unit
        }
        // Saving happens after publishing; a failure in saveConfigSource leaves the new source
        // active in memory but not persisted.
        publish(source)
        when (source) {
            is Bundled -> Unit
            else -> context.saveConfigSource(source)
        }
    }

    /** Resets to the default source without notifying listeners; for tests. */
    fun resetForTests() {
        // Bypasses publish, so no onConfigSourceChanged event is sent.
        configSourceState.value = Bundled
    }
}
