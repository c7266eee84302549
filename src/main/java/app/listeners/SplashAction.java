/*
 * Collects the splash screen's ad and navigation callbacks into one Function0, with the kind code
 * chosen at construction selecting the branch. Each branch acts on the stored SplashActivity and
 * returns UnitValue.INSTANCE. The branches take a few forms: mark an ad as shown and finish the ad
 * flow, move on to the next screen, show an ad that has already loaded, or open the next screen
 * after the premium offer. Several kinds share the same body and differ only in the analytics
 * event they log first.
 */
package app.listeners;

import app.core.Analytics;
import app.primitives.UnitValue;

import kotlin.jvm.functions.Function0;

import obraro.liveearthcam.livestreetview.ads.SplashAdCarryover;
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

public final class SplashAction implements Function0 {
    public final int kind;
    public final SplashActivity activity;

    public SplashAction(SplashActivity splashActivity, int i) {
        this.kind = i;
        this.activity = splashActivity;
    }

    @Override
    public final Object invoke() {
        SplashActivity splashActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = SplashActivity.initFlag;
                // Posts a kind-1 SplashRunnable to the UI thread, which continues the splash only
                // if the activity is still alive.
                splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 1));
                return UnitValue.INSTANCE;
            case 1:
                int i2 = SplashActivity.initFlag;
                // Kinds 1, 11 and 12 record the ad as shown in SplashAdCarryover and then finish
                // the ad flow without moving on. Kind 8 does the same after logging its event.
                SplashAdCarryover.INSTANCE.markShown();
                splashActivity.finishAdFlow();
                return UnitValue.INSTANCE;
            case 2:
                int i3 = SplashActivity.initFlag;
                // Kinds 2, 5, 6 and 7 only proceed. Kinds 4 and 9 log a cross event first, and
                // kinds 3 and 10 finish the ad flow and then proceed.
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 3:
                int i4 = SplashActivity.initFlag;
                splashActivity.finishAdFlow();
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 4:
                int i5 = SplashActivity.initFlag;
                Analytics.logEvent("splash_inter_ret_user_ad_cross", "splash_inter_ret_user_ad_cross");
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 5:
                int i6 = SplashActivity.initFlag;
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 6:
                int i7 = SplashActivity.initFlag;
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 7:
                int i8 = SplashActivity.initFlag;
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 8:
                int i9 = SplashActivity.initFlag;
                SplashAdCarryover.INSTANCE.markShown();
                Analytics.logEvent("splash_inter_new_user_ad_shown", "splash_inter_new_user_ad_shown");
                splashActivity.finishAdFlow();
                return UnitValue.INSTANCE;
            case 9:
                int i10 = SplashActivity.initFlag;
                Analytics.logEvent("splash_inter_new_user_ad_cross", "splash_inter_new_user_ad_cross");
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 10:
                int i11 = SplashActivity.initFlag;
                splashActivity.finishAdFlow();
                splashActivity.proceedToNext();
                return UnitValue.INSTANCE;
            case 11:
                int i12 = SplashActivity.initFlag;
                SplashAdCarryover.INSTANCE.markShown();
                splashActivity.finishAdFlow();
                return UnitValue.INSTANCE;
            case 12:
                int i13 = SplashActivity.initFlag;
                SplashAdCarryover.INSTANCE.markShown();
                splashActivity.finishAdFlow();
                return UnitValue.INSTANCE;
            case 13:
                int i14 = SplashActivity.initFlag;
                Analytics.logEvent("splash_inter_ret_user_ad_req_succ", "splash_inter_ret_user_ad_req_succ");
                // Kinds 13 and 15 log a request-success event before showing the loaded ad; kinds
                // 14 and 16 show it without logging.
                splashActivity.showLoadedAd();
                return UnitValue.INSTANCE;
            case 14:
                int i15 = SplashActivity.initFlag;
                splashActivity.showLoadedAd();
                return UnitValue.INSTANCE;
            case 15:
                int i16 = SplashActivity.initFlag;
                Analytics.logEvent("splash_inter_new_user_ad_req_succ", "splash_inter_new_user_ad_req_succ");
                splashActivity.showLoadedAd();
                return UnitValue.INSTANCE;
            case 16:
                int i17 = SplashActivity.initFlag;
                splashActivity.showLoadedAd();
                return UnitValue.INSTANCE;
            case 17:
                int i18 = SplashActivity.initFlag;
                // The premium flag and awaitingAd are updated before openNextScreen runs. That
                // call's second argument is true here and false in the default branch.
                splashActivity.getAdState().premiumShown = true;
                splashActivity.awaitingAd = false;
                splashActivity.openNextScreen(false, true);
                return UnitValue.INSTANCE;
            case 18:
                int i19 = SplashActivity.initFlag;
                // The activity may already be closing when this callback arrives, so the UI-thread
                // work is posted only while the activity is neither finishing nor destroyed.
                if (!splashActivity.isFinishing() && !splashActivity.isDestroyed()) {
                    splashActivity.runOnUiThread(new SplashRunnable(splashActivity, 0));
                }
                return UnitValue.INSTANCE;
            default:
                int i20 = SplashActivity.initFlag;
                // Any kind outside 0 to 18 stores the current epoch milliseconds under
                // PREMIUM_WATCH, then clears awaitingAd and opens the next screen.
                splashActivity.getPrefs().putLong("PREMIUM_WATCH", System.currentTimeMillis());
                splashActivity.awaitingAd = false;
                splashActivity.openNextScreen(false, false);
                return UnitValue.INSTANCE;
        }
    }
}
