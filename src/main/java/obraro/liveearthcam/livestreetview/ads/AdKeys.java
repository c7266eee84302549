/*
 * Holds string constants naming ad placements for the splash, language, home, exit, categories,
 * live earth and feature screens, plus two remote config key names for release and debug. Every
 * placement constant's value is its own name, so renaming a constant means changing its string too
 * if the two should stay equal.
 */
package obraro.liveearthcam.livestreetview.ads;

public final class AdKeys {

    /**
     * Single shared instance. The private constructor below blocks any other, and since all
     * members are static constants it carries no state.
     */
    public static final AdKeys INSTANCE = new AdKeys();

    private AdKeys() {
    }

    public static final String HANDLE_SPLASH_INTER_APP_OPEN_AD = "HANDLE_SPLASH_INTER_APP_OPEN_AD";
    public static final String HANDLE_SPLASH_BANNER_NATIVE_AD = "HANDLE_SPLASH_BANNER_NATIVE_AD";

    public static final String SPLASH_BANNER_AD = "SPLASH_BANNER_AD";
    public static final String SPLASH_APP_OPEN_AD = "SPLASH_APP_OPEN_AD";
    public static final String SPLASH_APP_OPEN_AD_SECOND = "SPLASH_APP_OPEN_AD_SECOND";
    public static final String SPLASH_INTER_AD = "SPLASH_INTER_AD";
    public static final String SPLASH_INTER_AD_SECOND = "SPLASH_INTER_AD_SECOND";
    public static final String SPLASH_NATIVE_AD = "SPLASH_NATIVE_AD";
    public static final String LANGUAGE_INTER_AD = "LANGUAGE_INTER_AD";
    public static final String LANGUAGE_SPLASH_NATIVE_AD = "LANGUAGE_SPLASH_NATIVE_AD";
    public static final String LANGUAGE_SETTING_NATIVE_AD = "LANGUAGE_SETTING_NATIVE_AD";

    public static final String HOME_BANNER = "HOME_BANNER";
    public static final String HOME_NATIVE_AD = "HOME_NATIVE_AD";
    public static final String HOME_NATIVE_FALLBACK = "HOME_NATIVE_FALLBACK";
    public static final String EXIT_NATIVE_AD = "EXIT_NATIVE_AD";
    public static final String CATEGORIES_INTER_AD = "CATEGORIES_INTER_AD";
    public static final String CATEGORIES_NATIVE_AD = "CATEGORIES_NATIVE_AD";
    public static final String LIVE_EARTH_INTER_AD = "LIVE_EARTH_INTER_AD";
    public static final String LIVE_EARTH_NATIVE_AD = "LIVE_EARTH_NATIVE_AD";
    public static final String APP_OPEN_MAIN = "APP_OPEN_MAIN";

    public static final String FEATURE_BANNER = "FEATURE_BANNER";
    public static final String FEATURE_BACK_INTER = "FEATURE_BACK_INTER";
    public static final String OVERALL_NATIVE_AD = "OVERALL_NATIVE_AD";

    /**
     * Unlike the placement keys above, these two values differ from their constant names; they are
     * the release and debug variants of one key name.
     */
    public static final String FIREBASE_ADS_RELEASE = "live_earth_ads_release";
    public static final String FIREBASE_ADS_DEBUG = "live_earth_ads_debug";

}
