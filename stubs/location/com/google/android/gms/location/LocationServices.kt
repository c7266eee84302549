// Stand-in for Google Play services' LocationServices (play-services-location). The fused location
// provider needs Google Play services on a device; this one hands on to Android's LocationManager
// (see FusedLocationProviderClient.kt here).
package com.google.android.gms.location

import android.content.Context

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
