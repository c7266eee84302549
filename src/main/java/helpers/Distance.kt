package helpers

import android.location.Location
import kotlin.math.roundToInt

/** The distance between two points in kilometres, to one decimal (Android's Location.distanceBetween). */
fun distanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Float {
    val meters = FloatArray(1)
    Location.distanceBetween(lat1, lng1, lat2, lng2, meters)
    return (meters[0] / 100f).roundToInt() / 10f
}
