/*
 * Runs after the splash flow. It asks the splash activity to proceed to the main screen, then
 * calls the given completion action in that order, and returns the unit value.
 */
package app.listeners;

import app.primitives.UnitValue;
import kotlin.jvm.functions.Function0;
import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

public final class SplashContinuation implements Function0 {
    public final int index;
    public final SplashActivity activity;
    public final SplashFlagAction onComplete;

    public SplashContinuation(SplashActivity activity, SplashFlagAction onComplete, int index) {
        this.index = index;
        this.activity = activity;
        this.onComplete = onComplete;
    }

    @Override
    public UnitValue invoke() {
        activity.proceedToMain();
        onComplete.invoke();
        return UnitValue.INSTANCE;
    }
}
