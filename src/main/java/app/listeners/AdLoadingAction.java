/*
 * Builds a deferred callback for the welcome-back screen. When invoked, it first sets whether the
 * ad config shows a loading screen before the ad, then asks the activity to load its ad. It
 * returns Unit, so it fits Kotlin's no-argument function type.
 */
package app.listeners;

import kotlin.Unit;
import com.hm.admanagerx.AdConfig;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.ui.activities.WelcomeBackActivity;

public final class AdLoadingAction implements Function0<Unit> {
    public final int index;
    public final AdConfig config;
    public final boolean showLoading;
    public final WelcomeBackActivity activity;

    public AdLoadingAction(AdConfig config, boolean showLoading, WelcomeBackActivity activity, int index) {
        this.index = index;
        this.config = config;
        this.showLoading = showLoading;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (index) {
            case 0:
                // The flag is written first so it is already set when loadAd runs.
                config.setShowLoadingBeforeAd(showLoading);
                activity.loadAd();
                break;
            default:
                config.setShowLoadingBeforeAd(showLoading);
                activity.loadAd();
        }

        return Unit.INSTANCE;
    }
}
