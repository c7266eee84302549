/*
 * Handles a possibly null last known location for the location share screen. Mode 0 falls back to
 * asking for a fresh location when none is given. Any other mode only updates the marker when a
 * location exists and otherwise does nothing.
 */
package app.callbacks;

import android.location.Location;

import app.primitives.UnitValue;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LocationShareActivity;
import kotlin.jvm.functions.Function1;

public final class LocationShareCallback implements Function1 {
    public final int mode1;
    /**
     * The share flag is forwarded unchanged to both activity calls.
     */
    public final boolean mode;
    public final LocationShareActivity activity;

    public LocationShareCallback(LocationShareActivity locationShareActivity, boolean shareSelected, int modeIndex) {
        this.mode1 = modeIndex;
        this.activity = locationShareActivity;
        this.mode = shareSelected;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = mode1;
        UnitValue unitValue = UnitValue.INSTANCE;
        boolean shareSelected = mode;
        LocationShareActivity activity = this.activity;
        // The argument must be a Location or null; any other type throws ClassCastException.
        Location lastLocation = (Location) obj;
        switch (i) {
            case 0: {
                int defaultValue = LocationShareActivity.DEFAULT_INT;
                if (lastLocation != null) {
                    activity.updateLocationMarker(lastLocation, shareSelected);
                } else {
                    // With no cached location, mode 0 requests a current one and passes the same
                    // share flag along.
                    activity.requestCurrentLocation(shareSelected);
                }
                return unitValue;
            }
            default: {
                int defaultValue = LocationShareActivity.DEFAULT_INT;
                // A null location is ignored here, so no marker update and no new request happen.
                if (lastLocation != null) {
                    activity.updateLocationMarker(lastLocation, shareSelected);
                }
                return unitValue;
            }
        }
    }
}
