/*
 * Keeps an atomic in-memory dismiss counter. Each dismissed ad bumps it, resetCount sets it back
 * to zero, and a new process starts at zero.
 */
package app.paywall

import java.util.concurrent.atomic.AtomicInteger

/** Counts the ads dismissed in this session, toward the remove-ads popup's display count. */
class EntitlementsRepository {
    private val dismissCount = AtomicInteger()

    /** Counts one more dismissed ad and returns the new count. */
    fun incrementDismissCount(): Int = dismissCount.incrementAndGet()

    fun resetCount() {
        dismissCount.set(0)
    }
}
