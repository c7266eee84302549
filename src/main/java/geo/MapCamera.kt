package geo

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** Moves the camera to [target] at [zoom] with an animation. */
fun GoogleMap.animateCameraTo(target: LatLng, zoom: Float) {
    animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom))
}

/** The point as a Location (no provider), for Location's distance helpers. */
fun LatLng.toLocation(): Location = Location("").also {
    it.latitude = latitude
    it.longitude = longitude
}

/** Moves the camera to [target] at [zoom] at once. */
fun GoogleMap.moveCamera(target: LatLng, zoom: Float) {
    moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom))
}
