// Stand-in for Google Play services' fused LocationRequest (play-services-location): priority and
// update intervals, read by the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location

class LocationRequest internal constructor(
    var priority: Int,
    var interval: Long,
    var fastestInterval: Long
) {
    /** The fastest rate updates may come at. */
    val minUpdateIntervalMillis: Long get() = minOf(fastestInterval, interval)

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        private var minUpdateIntervalMillis = -1L

        fun setMinUpdateIntervalMillis(minUpdateIntervalMillis: Long): Builder {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis
            return this
        }

        fun build(): LocationRequest = LocationRequest(
            priority,
            intervalMillis,
            if (minUpdateIntervalMillis < 0) intervalMillis else minUpdateIntervalMillis
        )
    }

    companion object {
        /** The old API's defaults: balanced power, hourly, at most every ten minutes. */
        @JvmStatic
        fun create(): LocationRequest =
            LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L, 600_000L)
    }
}
