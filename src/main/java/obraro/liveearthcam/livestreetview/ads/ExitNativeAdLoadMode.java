package obraro.liveearthcam.livestreetview.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.primitives.Failure;
import app.primitives.Defaults;

import app.results.ResultUtils;

/**
 * Reads the remote config flag that decides whether the exit native ad loads when the dialog
 * opens.
 */
public final class ExitNativeAdLoadMode {

    public static final ExitNativeAdLoadMode INSTANCE = new ExitNativeAdLoadMode();

    private ExitNativeAdLoadMode() {
    }

    public static final String RC_KEY = "exit_native_ad_on_dialog";

    public final boolean loadOnDialog() {
        Object result;
        try {
            int state = Defaults.state;
            result = FirebaseRemoteConfig.getInstance().getBoolean(RC_KEY);
        } catch (Throwable th) {
            int state = Defaults.state;
            result = ResultUtils.createFailure(th);
        }
        // A failed remote config lookup falls back to false
        Boolean defaultVal = Boolean.FALSE;
        if (result instanceof Failure) {
            result = defaultVal;
        }
        // The cast is safe because a failure was replaced by a Boolean above.
        return ((Boolean) result).booleanValue();
    }
}
