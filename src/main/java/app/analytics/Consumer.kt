/*
 * Pairs a TimeFormat with a per-Tick callback and a completion callback.
 */
package app.analytics

data class Consumer(
    val schema: TimeFormat,
    val onTick: (Tick) -> Unit,
    val onFinished: () -> Unit,
)
