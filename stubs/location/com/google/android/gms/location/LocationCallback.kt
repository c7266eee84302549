// Stand-in for Google Play services' LocationCallback (play-services-location): receives the fixes
// of FusedLocationProviderClient.requestLocationUpdates (stand-in here).
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(result: LocationResult) {}
}
