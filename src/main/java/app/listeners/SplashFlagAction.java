/*
 * Carries a boolean from a callback site into SplashActivity. Kind 0 calls proceed with false as
 * its first argument and the stored flag as its second; any other kind passes the flag to
 * applyFlag. The flag is fixed at construction, so each instance always delivers the same value.
 */
package app.listeners;

import app.primitives.UnitValue;

import kotlin.jvm.functions.Function0;

import obraro.liveearthcam.livestreetview.ui.activities.SplashActivity;

public final class SplashFlagAction implements Function0 {
    public final int kind;
    public final SplashActivity activity;
    public final boolean flag;

    public SplashFlagAction(SplashActivity splashActivity, boolean z, int i) {
        this.kind = i;
        this.activity = splashActivity;
        this.flag = z;
    }

    @Override
    public final Object invoke() {
        SplashActivity splashActivity = this.activity;
        boolean z = this.flag;
        switch (this.kind) {
            case 0:
                int i = SplashActivity.initFlag;
                splashActivity.proceed(false, z);
                return UnitValue.INSTANCE;
            default:
                int i2 = SplashActivity.initFlag;
                splashActivity.applyFlag(z);
                return UnitValue.INSTANCE;
        }
    }
}
