// Stand-in for Google Play services' LocationServices (play-services-location). The fused location
// provider needs Google Play services on a device; this one hands on to Android's LocationManager
// (see FusedLocationProviderClient.java here).
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
