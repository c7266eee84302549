/*
 * Emits a loading-started effect, flagged false, on the view model's effects flow.
 */
package app.banner

import paywall3.WatchAdLoadingStarted

internal suspend fun WatchAdViewModel.emitLoadingStarted() {
    _effects.emit(WatchAdResultEffect(WatchAdLoadingStarted, false))
}
