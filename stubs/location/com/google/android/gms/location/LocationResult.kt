// Stand-in for Google Play services' LocationResult (play-services-location): the fixes handed to
// a LocationCallback by the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location

import android.location.Location

class LocationResult private constructor(val locations: List<Location>) {
    /** The newest fix of this result, or null when it holds none. */
    val lastLocation: Location? get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>): LocationResult = LocationResult(locations.toList())
    }
}
