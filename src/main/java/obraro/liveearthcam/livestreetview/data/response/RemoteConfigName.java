/*
 * Release and debug variants of one config key name; the instance holds no state beyond these
 * constants.
 */
package obraro.liveearthcam.livestreetview.data.response;

public final class RemoteConfigName {

    public static final RemoteConfigName INSTANCE = new RemoteConfigName();

    private RemoteConfigName() {
    }

    public static final String RELEASE = "release_may_2024";
    public static final String DEBUG = "debug_may_2024";
}
