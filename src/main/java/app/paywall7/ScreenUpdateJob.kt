package app.paywall7

import kotlinx.coroutines.delay

/**
 * Screen update scheduler
 *
 * Waits the given delay plus 450 ms, then updates the screen if the fragment
 * is still added and its view binding still exists.
 *
 * PARAMS:
 * @param delayMs initial delay
 * @param reason update trigger reason
 */
suspend fun PaywallFragment7.scheduleScreenUpdate(delayMs: Long, reason: Int) {
    // The fixed 450 ms is always added, so a delayMs of 0 still waits 450 ms.
    delay(delayMs + 450L)
    // The fragment may have been detached or its view destroyed during the wait; updating then
    // would touch a missing binding.
    if (!isAdded || _binding == null) {
        return
    }
    updateScreen(reason)
}
