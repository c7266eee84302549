package maps

import android.location.Location
import app.coroutines.CollectionUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** The camera moved to [target] at [zoom] (CollectionUtils.moveCamera). */
fun GoogleMap.moveCameraTo(target: LatLng, zoom: Float) = CollectionUtils.moveCamera(this, target, zoom)

/** The point as an android Location (CollectionUtils.toLocation). */
fun LatLng.toLocation(): Location = CollectionUtils.toLocation(this)
