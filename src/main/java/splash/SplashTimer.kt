/*
 * Counts down once, then lets the splash activity choose the next screen.
 */
package splash

import android.os.CountDownTimer
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity

/** The splash wait: when it runs out the splash decides where to go (ad step, then the next screen). */
class SplashTimer(millisInFuture: Long, private val activity: SplashActivity) : CountDownTimer(millisInFuture, 1000L) {
    /**
     * Ticks every second, but nothing happens between ticks.
     */
    override fun onTick(millisUntilFinished: Long) {}

    /**
     * Runs after the full duration unless the timer is cancelled first.
     */
    override fun onFinish() = activity.checkAndNavigate()
}
