// Stand-in for Google Play services' FusedLocationProviderClient (play-services-location), which needs
// Google Play services on a device. It hands on to Android's LocationManager: updates come from the
// GPS and network providers (the passive one for PRIORITY_PASSIVE), a current fix from the first
// enabled provider the priority prefers, the last location is the newest one any provider holds.
// Results come as play-services-tasks Tasks.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    /** One platform listener per registered callback, shared by all clients as the real service is. */
    private static final Map<LocationCallback, LocationListener> LISTENERS =
            Collections.synchronizedMap(new IdentityHashMap<>());

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : locationManager.getAllProviders()) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Tasks.forResult(newest);
    }

    public Task<Location> getCurrentLocation(CurrentLocationRequest request,
                                             @Nullable CancellationToken cancellationToken) {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        String provider = null;
        for (String candidate : providersFor(request.getPriority())) {
            if (locationManager.isProviderEnabled(candidate)) {
                provider = candidate;
                break;
            }
        }
        if (provider == null) {
            source.trySetResult(null);
            return source.getTask();
        }
        CancellationSignal signal = new CancellationSignal();
        if (cancellationToken != null) {
            cancellationToken.onCanceledRequested(signal::cancel);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Handler main = new Handler(Looper.getMainLooper());
            locationManager.getCurrentLocation(provider, signal, main::post, source::trySetResult);
        } else {
            locationManager.requestSingleUpdate(provider, new Listener(null) {
                @Override
                public void onLocationChanged(Location location) {
                    source.trySetResult(location);
                }
            }, Looper.getMainLooper());
        }
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                             @Nullable Looper looper) {
        removeLocationUpdates(callback);
        Listener listener = new Listener(callback);
        LISTENERS.put(callback, listener);
        Looper target = looper != null ? looper : Looper.myLooper();
        for (String provider : providersFor(request.getPriority())) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(
                        provider, request.getMinUpdateIntervalMillis(), 0f, listener, target);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = LISTENERS.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        return Tasks.forResult(null);
    }

    private static List<String> providersFor(int priority) {
        List<String> providers = new ArrayList<>();
        if (priority == Priority.PRIORITY_PASSIVE) {
            providers.add(LocationManager.PASSIVE_PROVIDER);
        } else if (priority == Priority.PRIORITY_HIGH_ACCURACY) {
            providers.add(LocationManager.GPS_PROVIDER);
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else {
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private static class Listener implements LocationListener {
        @Nullable private final LocationCallback callback;

        Listener(@Nullable LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            if (callback != null) {
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
