/*
 * Reads one boolean flag from Firebase Remote Config and turns any thrown error into false, so
 * callers always get a plain yes or no.
 */
package obraro.liveearthcam.livestreetview.ads;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Result;
import kotlin.ResultKt;

public final class ExitNativeAdLoadMode {

    public static final ExitNativeAdLoadMode INSTANCE = new ExitNativeAdLoadMode();

    private ExitNativeAdLoadMode() {
    }

    public static final String RC_KEY = "exit_native_ad_on_dialog";

    public static boolean loadOnDialog() {
        Object result;
        try {
            // getInstance or getBoolean may throw; the throwable is kept as a Kotlin Result
            // failure so it is checked below instead of escaping to the caller.
            result = FirebaseRemoteConfig.getInstance().getBoolean(RC_KEY);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // A failed remote config lookup falls back to false
        Boolean defaultVal = Boolean.FALSE;
        if (result instanceof Result.Failure) {
            result = defaultVal;
        }
        return ((Boolean) result).booleanValue();
    }
}
