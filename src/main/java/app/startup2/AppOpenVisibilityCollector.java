/*
 * Takes premium-screen state values from a flow and turns each one into an app-open-ad permission
 * flag. The flag is passed, together with the Koin application object, to
 * AppOpenAdXKt.isAppOpenAdShow.
 */
package app.startup2;

import com.hm.admanagerx.AppOpenAdXKt;


import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import obraro.liveearthcam.livestreetview.Koin;

import paywall3.VisibilitySource;
import paywall3.PremiumScreenState;

import app.resources.BelsaRen;

public final class AppOpenVisibilityCollector implements FlowCollector<Object> {
    public final Koin app;


    public AppOpenVisibilityCollector(Koin koin) {
        this.app = koin;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Each emitted value must be a PremiumScreenState; any other type throws
        // ClassCastException here.
        PremiumScreenState state = (PremiumScreenState) value;
        boolean premiumScreenShowing = BelsaRen.Companion.isPremiumScreenShowing(VisibilitySource.PAYWALL);
        // App open ads are allowed only while no premium or paywall screen is visible
        boolean showAppOpenAd = !state.isShowing() && !premiumScreenShowing;
        AppOpenAdXKt.isAppOpenAdShow(this.app, showAppOpenAd);
        // Returns Unit at once, so collection never suspends in this collector.
        return kotlin.Unit.INSTANCE;
    }
}
