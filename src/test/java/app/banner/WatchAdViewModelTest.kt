/*
 * startedWatchAd builds a WatchAdViewModel and collects its effects on the main thread. It sets
 * the watch and retry labels, starts the watch-ad flow and arms a 3 s countdown for a
 * still-loading ad. The tests move the main looper's clock and watch the label count down to
 * TRY_AGAIN. A timeout ends it with one result effect; a failed load ends it at once with none.
 */
package app.banner

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import albevel.ui.WatchAdPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paywall3.WatchAdLoadTimedOut
import java.time.Duration

/** Rewarded-vs-pro: the watch-ad CTA counts down while the rewarded ad loads, as CamActionListener drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WatchAdViewModelTest {
    private val looper = shadowOf(Looper.getMainLooper())

    private fun startedWatchAd(): Pair<WatchAdViewModel, MutableList<WatchAdEffect>> {
        val vm = WatchAdViewModel(SavedStateHandle())
        val effects = mutableListOf<WatchAdEffect>()
        // The collector starts before startWatchAd, so no effect from the flow is missed.
        CoroutineScope(Dispatchers.Main.immediate).launch { vm.effects.collect { effects += it } }
        vm.configureWatchAdLabels("Watch ad", "Try again")
        vm.startWatchAd(1, 3, "Watch ad")
        vm.armCountdownIfStillLoading(3)
        looper.idle()
        return vm to effects
    }

    @Test
    fun countdownRunsOutToTryAgainWhenNoAdArrives() {
        val (vm, effects) = startedWatchAd()
        // The label carries the armed 3 s before any time passes.
        assertEquals("Ad in 3 Sec", vm.watchAdUi.value.labelText)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals("Ad in 2 Sec", vm.watchAdUi.value.labelText)

        // Another three idled seconds, four in all, pass the 3 s countdown.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(WatchAdPhase.TRY_AGAIN, vm.watchAdUi.value.phase)
        assertEquals("Try again", vm.watchAdUi.value.labelText)
        assertEquals(listOf(WatchAdResultEffect(WatchAdLoadTimedOut, false)), effects)
    }

    @Test
    fun failedAdLoadEndsTheCountdownAtOnce() {
        val (vm, effects) = startedWatchAd()
        vm.onAdLoadFailed()
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(WatchAdPhase.TRY_AGAIN, vm.watchAdUi.value.phase)
        // A failed load switches to TRY_AGAIN without emitting the timeout result.
        assertEquals(emptyList<WatchAdEffect>(), effects)
    }
}
