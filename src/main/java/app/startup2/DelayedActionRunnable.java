/*
 * Runs one of several startup jobs against the Koin application object. The job is chosen by the
 * integer action code fixed at construction, so one Runnable class can be posted for different
 * deferred tasks.
 */
package app.startup2;

import android.webkit.WebView;

import app.coroutines.CollectionUtils;

import obraro.liveearthcam.livestreetview.Koin;

public final class DelayedActionRunnable implements Runnable {
    public final Koin target;
    public final int action;

    public DelayedActionRunnable(Koin koin, int action) {
        this.action = action;
        this.target = koin;
    }

    @Override
    public final void run() {
        // Code 0 and any unlisted code start background work, 1 warms up WebView, and 2
        // initialises the SDK; for example, action 7 falls through to the default branch.
        switch (this.action) {
            case 0: {
                int flag = Koin.DEFAULT_FLAG;
                this.target.startBackgroundWork();
                return;
            }
            case 1: {
                int flag = Koin.DEFAULT_FLAG;

                // Create and destroy one WebView so that later ones start faster
                try {
                    WebView webView = new WebView(this.target.getApplicationContext());
                    webView.destroy();
                } catch (Exception e) {
                    CollectionUtils.log("WebView warmup failed: " + e);
                }

                return;
            }
            case 2: {
                int flag = Koin.DEFAULT_FLAG;
                this.target.initSdk();
                return;
            }
            default: {
                int flag = Koin.DEFAULT_FLAG;
                this.target.startBackgroundWork();
            }
        }
    }
}
