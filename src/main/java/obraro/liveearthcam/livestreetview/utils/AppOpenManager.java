/*
 * Shows an app-open ad when the app returns to the foreground, or loads one when none is usable.
 * The constructor registers for activity callbacks, which keep currentActivity on the last started
 * or resumed activity, and for process lifecycle events, whose ON_START makes onStart attach a
 * fresh observer to the settings' showAdDetails data. When that data asks for an ad,
 * ShowAdObserver shows the loaded ad or starts a load limited by loadAttempts, and destroying
 * Dashboard resets this state.
 */
package obraro.liveearthcam.livestreetview.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.n_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import ads.AppOpenContentCallback;
import ads.AppOpenLoadCallback;

import settings.AppSettings;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import gb.a_2;
import gb.d_2;
import gb.e;

import java.util.Date;

import obraro.liveearthcam.livestreetview.Koin;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.data.response.ShowAdDetails;
import obraro.liveearthcam.livestreetview.ui.activities.Dashboard;
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

import n9.l_2;

import o9.o_2;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver, e {

    public AppOpenAd appOpenAd = null;
    public Activity currentActivity;
    public final Koin application;

    /**
     * Static, so every instance shares the flag; while it is true ShowAdObserver never shows an ad
     * and falls through to the load branch.
     */
    public static boolean isAdShowing = false;

    /**
     * Milliseconds since the epoch, compared with Date().getTime(); with the initial 0 the age is
     * far over four hours, so no ad counts as available.
     */
    public long loadTime = 0;
    public final AppSettings appSettings;

    public final AdRequest adRequest = new AdRequest.Builder().build();
    public int loadAttempts = 0;
    private Observer showAdDetailsObserver = null;

    public AppOpenManager(Koin myApplication) {
        this.application = myApplication;
        // Looks up AppSettings in the Koin container through g(), which throws
        // IllegalStateException if Koin has not started, so the manager must be created after Koin
        // starts.
        this.appSettings = (AppSettings) g().b.b(null, o_2.a(AppSettings.class), null);
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public final a_2 g() {
        d_2 koinApplication = n_2.i;
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return koinApplication.a;
    }

    public final boolean isAdAvailable() {
        // A loaded ad counts as usable for four hours
        boolean dateDifference = (new Date().getTime() - loadTime < 14400000L);
        // Example: an ad loaded 3 hours ago (10800000 ms) is available, but at 5 hours (18000000
        // ms) it is not, even though appOpenAd is still set.
        return (appOpenAd != null && dateDifference);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onStart() {
        vb.a_2.a("onStaredted1-" + currentActivity);
        if (application != null) {
            try {
                // When the current activity is an ad's AdActivity, no observer is attached, so no
                // ad check runs for this foreground event.
                if (currentActivity != null && !(currentActivity instanceof AdActivity)) {
                    vb.a_2.a("onStaredted2");

                    AppSettings settings = appSettings;
                    if (settings != null) {
                        LiveData showAdDetails = settings.showAdDetails;
                        if (showAdDetails != null) {
                            // observeForever has no owner to detach it, so the old observer is
                            // removed first; otherwise each foreground return would add another
                            // and the check would run several times per update.
                            if (showAdDetailsObserver != null) {
                                showAdDetails.removeObserver(showAdDetailsObserver);
                            }
                            ShowAdObserver observer = new ShowAdObserver();
                            showAdDetailsObserver = details -> observer.b(details);
                            showAdDetails.observeForever(showAdDetailsObserver);
                        }
                    }
                }
            } catch (Exception exception) {
                // ignore
            }
        }
    }

    /**
     * Shows the ad if one isn't already showing, otherwise starts loading one.
     */

    public final class ShowAdObserver extends o9.h_2 implements l_2 {
        public ShowAdObserver() {
            super(1);
        }

        @Override
        public final Object b(Object details) {
            if (((ShowAdDetails) details).getShowAd()) {
                boolean isPremium = appSettings.getBoolean("isPremium");
                // if user is not premium
                if (!isPremium) {
                    String adId = application.getString(R.string.admob_app_open);
                    vb.a_2.b("checkAdOpen- " + isAdAvailable() + " - " + isAdShowing);
                    // An ad is shown only when none is showing, a loaded ad is under four hours
                    // old, and the current activity exists and is not SplashActivity; every other
                    // case goes to the load branch.
                    if (!isAdShowing && isAdAvailable() && currentActivity != null && !(currentActivity instanceof SplashActivity)) {
                        AppOpenAd appOpenAd1 = appOpenAd;
                        if (appOpenAd1 != null) {
                            Activity activity1 = currentActivity;
                            appOpenAd1.show(activity1);
                        }
                        AppOpenAd appOpenAd2 = appOpenAd;
                        if (appOpenAd2 != null) {
                            appOpenAd2.setFullScreenContentCallback(new AppOpenContentCallback(AppOpenManager.this, adId));
                        }
                    } else {
                        // Allows at most one load request until loadAttempts is reset to 0 when
                        // Dashboard is destroyed, or the loaded ad has expired.
                        if (loadAttempts == 0 || (appOpenAd != null && !isAdAvailable())) {
                            loadAttempts++;
                            // This branch is also reached when a valid ad exists but cannot be
                            // shown; for example, with loadAttempts 0, an ad loaded an hour ago
                            // and SplashActivity current, loadAttempts becomes 1 and no second
                            // load starts.
                            if (!isAdAvailable()) {
                                AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(AppOpenManager.this);
                                AppOpenAd.load(application, adId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                            }
                        }
                    }
                }
            }
            return f9.h_2.a;
        }

    }


    @Override
    public void onActivityCreated(Activity p0, Bundle p1) {

    }

    @Override
    public void onActivityStarted(Activity p0) {

        // Set on both start and resume, and cleared only when Dashboard is destroyed.
        currentActivity = p0;
    }

    @Override
    public void onActivityResumed(Activity p0) {
        currentActivity = p0;
    }

    @Override
    public void onActivityStopped(Activity p0) {
        Log.e("checkActivity", "onActivityStopped");
    }

    @Override
    public void onActivityPaused(Activity p0) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity p0, Bundle p1) {

    }

    @Override
    public void onActivityDestroyed(Activity p0) {
        // After this reset, the next ShowAdObserver call sees loadAttempts 0 and no ad, so it may
        // load again.
        if (p0 instanceof Dashboard) {
            appOpenAd = null;
            currentActivity = null;
            loadAttempts = 0;
        }
        Log.e("checkActivity", "onActivityDestroyed");
    }
}
