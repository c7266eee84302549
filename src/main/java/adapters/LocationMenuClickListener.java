/*
 * Handles one option in a saved location's menu dialog: mode 0 copies the coordinates and address,
 * mode 1 passes the location to the adapter's edit handler, and any other mode passes it to the
 * delete handler. Each branch dismisses the dialog before acting.
 */
package adapters;

import android.app.Dialog;
import android.view.View;

import app.listeners.LocationResultHandler;
import app.ui.ViewUtils;

import com.google.android.gms.maps.model.LatLng;

import obraro.liveearthcam.livestreetview.data.model.LocationModel;

import kotlin.text.StringsKt;

public final class LocationMenuClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final LocationsAdapter owner;
    public final LocationModel location;

    public LocationMenuClickListener(Dialog dialog, LocationsAdapter locationsAdapter, LocationModel locationModel, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.owner = locationsAdapter;
        this.location = locationModel;
    }

    /**
     * Form with the model before the adapter; it always builds the copy action, mode 0.
     */
    public LocationMenuClickListener(Dialog dialog, LocationModel locationModel, LocationsAdapter locationsAdapter) {
        this.mode = 0;
        this.dialog = dialog;
        this.location = locationModel;
        this.owner = locationsAdapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                LocationModel location = this.location;
                // The location string must hold latitude and longitude separated by a comma, as in
                // "12.5,77.3", which yields LatLng(12.5, 77.3). With no comma, get(1) throws
                // IndexOutOfBoundsException; a non-numeric part makes parseDouble throw
                // NumberFormatException.
                String str = (String) StringsKt.split(location.getLocation(), new String[]{","}, false, 0).get(0);
                String str2 = (String) StringsKt.split(location.getLocation(), new String[]{","}, false, 0).get(1);
                ViewUtils.copyLocationToClipboard(this.owner.getActivity(), new LatLng(Double.parseDouble(str), Double.parseDouble(str2)), location.getLocationAddress());
                break;
            case 1:
                dialog.dismiss();
                LocationResultHandler locationResultHandler = this.owner.getOnItemEdit();
                // Edit and delete handlers are optional; when the adapter returns null the dialog
                // still closes and nothing else happens.
                if (locationResultHandler != null) {
                    locationResultHandler.invoke(this.location);
                    break;
                }
                break;
            default:
                dialog.dismiss();
                LocationResultHandler locationResultHandler2 = this.owner.getOnItemDelete();
                if (locationResultHandler2 != null) {
                    locationResultHandler2.invoke(this.location);
                    break;
                }
                break;
        }
    }
}
