/*
 * Holds at most one running ProCardTimer. start cancels any previous timer before it creates and
 * starts a new one, and stop cancels the timer and forgets it, so calling stop again does nothing.
 */
package app.paywall.state

import android.os.CountDownTimer
import timber.log.Timber

class ProCardTimerUseCase : PaywallPresenter {

    private var timer: CountDownTimer? = null

    override fun start(
        durationMs: Long,
        finishAction: PaywallFinishAction,
        onTick: (minutes: Int, seconds: Int) -> Unit,
        onFinished: (PaywallFinishAction) -> Unit,
    ) {
        // Stopping first keeps an earlier timer from sending ticks or its finish action alongside
        // the new one.
        stop()
        Timber.tag("ProCardTimerUseCase").d(
            "start: durationMs=%d finishAction=%s",
            durationMs,
            finishAction::class.simpleName,
        )
        timer = ProCardTimer(durationMs, finishAction, onTick, onFinished).also { it.start() }
    }

    override fun stop() {
        timer?.cancel()
        timer = null
        Timber.tag("ProCardTimerUseCase").d("stop: timer cancelled")
    }
}
