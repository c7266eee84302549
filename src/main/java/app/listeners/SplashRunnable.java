/*
 * Splash-screen steps posted as Runnables. Kind 0 refreshes canShowAds and starts background work;
 * any other kind continues the splash if the activity is still alive.
 */
package app.listeners;

import dispatchers.CoroutineContextHolder;
import dispatchers.IoDispatcher;

import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

import ek.CoroutineLauncher;
import ek.Dispatchers;

public final class SplashRunnable implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = SplashActivity.initFlag;
                // canShowAds is assigned before SplashFlowTask kind 6 is launched on
                // IoDispatcher.dispatcher, so the new value is already stored when the task
                // starts.
                splashActivity.canShowAds = splashActivity.computeCanShowAds();
                androidx.lifecycle.u_2 lifecycleScope = androidx.lifecycle.f1_2.d(splashActivity);
                CoroutineContextHolder defaultDispatcher = Dispatchers.DEFAULT;
                CoroutineLauncher.launch(lifecycleScope, IoDispatcher.dispatcher, null, new SplashFlowTask(splashActivity, 6), 2);
                return;
            default:
                int i2 = SplashActivity.initFlag;
                // A runnable posted earlier can run after the activity has closed. Returning here
                // avoids continuing a splash that is already gone.
                if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
                    return;
                }
                splashActivity.continueSplash();
                return;
        }
    }
}
