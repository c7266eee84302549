package com.hm.admanagerx.utility

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// A plain Application: the timer needs no app start (the manifest's .Koin is not in the build yet).
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashLoadingTimerXTest {

    @Test
    fun pausedTimerHoldsTicksUntilResumedThenFinishes() {
        // The app's resource table (aapt output) is what Robolectric runs with.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app.getString(androidx.appcompat.R.string.abc_action_bar_up_description).isNotEmpty())

        val ticks = mutableListOf<Int>()
        var finished = 0
        val timer = SplashLoadingTimerX({ ticks += it }, { finished++ })
        timer.startTimer(3)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        timer.pauseOnLoading()
        timer.resumeTimer()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(1), ticks)

        timer.resumeOnLoading()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(1, 2, 3), ticks)
        assertEquals(1, finished)
    }
}
