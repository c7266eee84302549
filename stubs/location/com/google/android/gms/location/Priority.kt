// Stand-in for Google Play services' fused location Priority constants (play-services-location),
// which need Google Play services on a device; see LocationServices.kt here.
package com.google.android.gms.location

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    const val PRIORITY_LOW_POWER = 104
    const val PRIORITY_PASSIVE = 105
}
