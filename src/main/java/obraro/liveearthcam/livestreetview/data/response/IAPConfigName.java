/*
 * Holds two config key names, a release variant and a debug variant; there is no other state.
 */
package obraro.liveearthcam.livestreetview.data.response;

public final class IAPConfigName {

    public static final IAPConfigName INSTANCE = new IAPConfigName();

    private IAPConfigName() {
    }

    public static final String RELEASE = "iap_strategy_2025_release";
    public static final String DEBUG = "iap_strategy_2025_debug";
}
