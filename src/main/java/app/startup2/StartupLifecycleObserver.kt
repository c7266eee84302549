/*
 * Runs a piece of startup work when an observed lifecycle reaches the started state, choosing the
 * action by kind. The delayed-action and startup-launch paths remove the observer, so each runs at
 * most once per registration. The callback path stays registered and fires on every onStart.
 */
package app.startup2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import obraro.liveearthcam.livestreetview.Koin

// kind 0 posts the delayed action, kind 1 launches the startup work once,
// any other kind invokes target as a callback.
class StartupLifecycleObserver(
    private val target: Any,
    private val kind: Int
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        when (kind) {
            0 -> postDelayedAction(owner)
            1 -> launchStartupOnce(owner)
            else -> (target as Function0<*>).invoke()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    private fun postDelayedAction(owner: LifecycleOwner) {
        // Removed first so later onStart calls on this owner do not post the runnable again.
        owner.lifecycle.removeObserver(this)
        Handler(Looper.getMainLooper()).post(
            DelayedActionRunnable(target as Koin, 3)
        )
    }

    private fun launchStartupOnce(owner: LifecycleOwner) {
        val app = target as Koin
        // The shared initDone flag lets only one observer launch the warmup even when several are
        // registered; an observer that loses stays registered but does nothing on later starts.
        if (app.initDone.compareAndSet(false, true)) {
            owner.lifecycle.removeObserver(this)
            // Runs warmup kind 0, the Timber setup, off the main thread in app.scope.
            app.scope.launch(Dispatchers.Default) { startupWarmupTask(0, app) }
        }
    }
}
