package location

import android.app.Activity

/** Whether a location permission is granted (both when checkMultipleLocation). */
fun Activity.hasLocationPermission(checkMultipleLocation: Boolean): Boolean =
    LocationUtils.hasLocationPermission(this, checkMultipleLocation)
