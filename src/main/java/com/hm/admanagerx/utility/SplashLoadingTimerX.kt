/*
 * Counts whole seconds on the main thread, reports each count to onTickUpdate, and calls onFinish
 * once the count reaches totalTime. A pause stops the count but keeps the one-second polling
 * going, so the count carries on without a restart. A loading pause locks that state, so
 * pauseTimer and resumeTimer do nothing until resumeOnLoading.
 */
package com.hm.admanagerx.utility

import android.os.Handler
import android.os.Looper

class SplashLoadingTimerX(
    private val onTickUpdate: (Int) -> Unit,
    private val onFinish: () -> Unit
) {
    private var onLoadingPause = false
    private var isPaused = false
    private val handler = Handler(Looper.getMainLooper())
    private var currentLoading = 0
    private var runnable: Runnable? = null
    fun pauseTimer() {
        if (onLoadingPause) {
            return
        }
        isPaused = true
    }

    fun resumeTimer() {
        if (onLoadingPause) {
            return
        }
        isPaused = false
    }

    fun pauseOnLoading(){
        pauseTimer()
        onLoadingPause = true
    }

    fun resumeOnLoading(){
        // The flag clears first, so resumeTimer unpauses the ticks.
        onLoadingPause = false
        resumeTimer()
    }

    fun startTimer(totalTime: Int) {
        fun runTick() {
            if (!isPaused) {
                currentLoading += 1
                onTickUpdate(currentLoading)
            }

            // While paused the count stays put and the tick keeps rescheduling. With totalTime 3
            // and no pause, onFinish runs on the third tick. With totalTime 0 it still ticks once,
            // to 1.
            if (currentLoading < totalTime) {
                runnable?.let { handler.postDelayed(it, 1000) }
            } else {
                onFinish()
            }
        }

        runnable = Runnable {
            runTick()
        }
        handler.postDelayed(runnable!!, 1000)

    }

    fun stopTimer() {
        runnable?.let { handler.removeCallbacks(it) }
        onFinish()
    }
}
