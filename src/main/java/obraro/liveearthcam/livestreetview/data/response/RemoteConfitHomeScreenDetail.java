/*
 * Holds the release and debug variants of one config key name; the debug value is the release
 * value with a debug suffix.
 */
package obraro.liveearthcam.livestreetview.data.response;

public final class RemoteConfitHomeScreenDetail {

    public static final RemoteConfitHomeScreenDetail INSTANCE = new RemoteConfitHomeScreenDetail();

    private RemoteConfitHomeScreenDetail() {
    }

    public static final String RELEASE = "homescreen_native_banner";
    public static final String DEBUG = "homescreen_native_banner_debug";
}
