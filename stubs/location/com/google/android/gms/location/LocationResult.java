// Stand-in for Google Play services' LocationResult (play-services-location): the fixes handed to a
// LocationCallback by the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location;

import android.location.Location;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    /** The newest fix of this result, or null when it holds none. */
    @Nullable
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
