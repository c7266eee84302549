// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location), which
// needs Google Play services on a device. It hands on to Android's LocationManager: updates come
// from the GPS and network providers (the passive one for PRIORITY_PASSIVE), a current fix from
// the first enabled provider the priority prefers, the last location is the newest one any
// provider holds. Results come as play-services-tasks Tasks.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.Collections
import java.util.IdentityHashMap

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager =
        context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val lastLocation: Task<Location>
        get() {
            var newest: Location? = null
            for (provider in locationManager.allProviders) {
                val location = locationManager.getLastKnownLocation(provider) ?: continue
                if (newest == null || location.time > newest.time) newest = location
            }
            return Tasks.forResult(newest)
        }

    fun getCurrentLocation(request: CurrentLocationRequest, cancellationToken: CancellationToken?): Task<Location> {
        val source = TaskCompletionSource<Location>()
        val provider = providersFor(request.priority).firstOrNull { locationManager.isProviderEnabled(it) }
        if (provider == null) {
            source.trySetResult(null)
            return source.task
        }
        val signal = CancellationSignal()
        // Cancelling stops the platform request only on Android R and later, and there the task
        // then never completes; earlier the token has no effect. The real client marks the task
        // cancelled.
        cancellationToken?.onCanceledRequested { signal.cancel() }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val main = Handler(Looper.getMainLooper())
            locationManager.getCurrentLocation(provider, signal, { main.post(it) }) { source.trySetResult(it) }
        } else {
            @Suppress("DEPRECATION")
            locationManager.requestSingleUpdate(provider, { location: Location -> source.trySetResult(location) }, Looper.getMainLooper())
        }
        return source.task
    }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        removeLocationUpdates(callback)
        val listener = LocationListener { location -> callback.onLocationResult(LocationResult.create(listOf(location))) }
        LISTENERS[callback] = listener
        val target = looper ?: Looper.myLooper() ?: Looper.getMainLooper()
        val known = locationManager.allProviders
        for (provider in providersFor(request.priority)) {
            if (provider in known) {
                locationManager.requestLocationUpdates(provider, request.minUpdateIntervalMillis, 0f, listener, target)
            }
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        LISTENERS.remove(callback)?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private companion object {
        /** One platform listener per registered callback, shared by all clients as the real service is. */
        val LISTENERS: MutableMap<LocationCallback, LocationListener> = Collections.synchronizedMap(IdentityHashMap())

        fun providersFor(priority: Int): List<String> = when (priority) {
            Priority.PRIORITY_PASSIVE -> listOf(LocationManager.PASSIVE_PROVIDER)
            Priority.PRIORITY_HIGH_ACCURACY -> listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            else -> listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        }
    }
}
