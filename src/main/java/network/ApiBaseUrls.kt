/*
 * Supplies each web API's base address and lets a system property replace the built-in one.
 */
package network

/**
 * Base URLs of the web APIs the app calls, each a setting: the system property named here when set
 * (a server on this machine standing in for the API), else the API's own address.
 */
object ApiBaseUrls {
    /**
     * Each getter reads its property on every access, so a property set later takes effect on the
     * next read; an unset property falls back to the default.
     */
    @JvmStatic
    val elevation: String get() = System.getProperty("api.elevation.url") ?: "https://api.opentopodata.org/"

    @JvmStatic
    val weather: String get() = System.getProperty("api.weather.url") ?: "https://api.openweathermap.org/"

    @JvmStatic
    val routes: String get() = System.getProperty("api.routes.url") ?: "https://routes.googleapis.com/"

    @JvmStatic
    val mapbox: String get() = System.getProperty("api.mapbox.url") ?: "https://api.mapbox.com/"

    @JvmStatic
    val feedbackForm: String get() = System.getProperty("api.feedback.url") ?: "https://docs.google.com/"
}
