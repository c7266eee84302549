/*
 * Counts down in 500 ms steps and turns the remaining time into whole minutes and seconds for
 * onTick. On finish it reports 0:00 first, then hands the fixed finish action to onFinished.
 */
package app.paywall.state

import android.os.CountDownTimer
import timber.log.Timber

class ProCardTimer(
    totalMillis: Long,
    private val finishAction: PaywallFinishAction,
    private val onTick: (minutes: Int, seconds: Int) -> Unit,
    private val onFinished: (PaywallFinishAction) -> Unit,
) : CountDownTimer(totalMillis, 500) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division floors: 125900 ms gives 125 s, which becomes 2 min 5 s.
        val totalSeconds = millisUntilFinished / 1000
        val minutes = (totalSeconds / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()
        onTick(minutes, seconds)
    }

    override fun onFinish() {
        onTick(0, 0)
        Timber.tag("ProCardTimerUseCase")
            .d("onFinish: delivering finishAction=%s", finishAction::class.simpleName)
        onFinished(finishAction)
    }
}
