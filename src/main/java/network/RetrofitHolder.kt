/*
 * Keeps one shared weather client, which is null until something assigns it.
 */
package network

/** Clients built once and shared. */
object RetrofitHolder {
    @JvmField
    var weatherApi: WeatherApi? = null
}
