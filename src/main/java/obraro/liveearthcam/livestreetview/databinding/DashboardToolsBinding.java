/*
 * Holds the dashboard tools layout: a LinearLayout root, seventeen TextViews and one ImageView,
 * each looked up once so callers use fields instead of repeated searches. The inflate overloads
 * inflate the layout and pass the root to bind. bind resolves every child in a fixed order inside
 * a labeled block and builds the instance only when all eighteen are found. Any missing child ends
 * the block early and the method throws, so an instance never holds a null view.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;

/** View binding of layout dashboard_tools.xml. */
public final class DashboardToolsBinding implements ViewBinding {
    /**
     * The inflated layout's top view, returned by getRoot. bind casts it to LinearLayout, so a
     * layout whose root is another type fails with ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView clSatelliteView;

    @NonNull
    public final TextView clLocationView;

    @NonNull
    public final TextView clParkingView;

    @NonNull
    public final TextView clNavigationView;

    @NonNull
    public final TextView clMiddleView;

    @NonNull
    public final TextView cnGpsCam;

    @NonNull
    public final TextView cnSpeedometer;

    @NonNull
    public final TextView cnCompass;

    @NonNull
    public final TextView cnDistance;

    @NonNull
    public final TextView cnAltitude;

    @NonNull
    public final TextView cnMeter;

    @NonNull
    public final TextView cnOxygenLevel;

    @NonNull
    public final TextView cnSensor;

    @NonNull
    public final TextView cnPlaces;

    @NonNull
    public final TextView cnWeather;

    @NonNull
    public final TextView cnCountries;

    @NonNull
    public final TextView cnClock;

    /**
     * The one ImageView among the bound children. bind looks it up last, so it is reached only
     * after all seventeen TextViews were found.
     */
    @NonNull
    public final ImageView ivPro;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null. The arguments follow the same order as the lookups.
     */
    private DashboardToolsBinding(@NonNull LinearLayout rootView, @NonNull TextView clSatelliteView, @NonNull TextView clLocationView, @NonNull TextView clParkingView, @NonNull TextView clNavigationView, @NonNull TextView clMiddleView, @NonNull TextView cnGpsCam, @NonNull TextView cnSpeedometer, @NonNull TextView cnCompass, @NonNull TextView cnDistance, @NonNull TextView cnAltitude, @NonNull TextView cnMeter, @NonNull TextView cnOxygenLevel, @NonNull TextView cnSensor, @NonNull TextView cnPlaces, @NonNull TextView cnWeather, @NonNull TextView cnCountries, @NonNull TextView cnClock, @NonNull ImageView ivPro) {
        this.rootView = rootView;
        this.clSatelliteView = clSatelliteView;
        this.clLocationView = clLocationView;
        this.clParkingView = clParkingView;
        this.clNavigationView = clNavigationView;
        this.clMiddleView = clMiddleView;
        this.cnGpsCam = cnGpsCam;
        this.cnSpeedometer = cnSpeedometer;
        this.cnCompass = cnCompass;
        this.cnDistance = cnDistance;
        this.cnAltitude = cnAltitude;
        this.cnMeter = cnMeter;
        this.cnOxygenLevel = cnOxygenLevel;
        this.cnSensor = cnSensor;
        this.cnPlaces = cnPlaces;
        this.cnWeather = cnWeather;
        this.cnCountries = cnCountries;
        this.cnClock = cnClock;
        this.ivPro = ivPro;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates with no parent, so the root's layout_ attributes from the
        // XML have no parent to resolve against and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attach false lets the parent build the root's layout
        // params while still returning the root itself. Attaching inside inflate would return the
        // parent, which bind could not use as this root. A true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.dashboard_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardToolsBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup jump straight to the throw below, with id still naming
        // the view that was missing.
        missingId: {
            // Each step stores the id before searching, which is what makes the error name exact.
            // For example, if clSatelliteView through cnAltitude are found and cnMeter is not, id
            // holds R.id.cnMeter at the break and the message ends with that resource's name.
            id = R.id.clSatelliteView;
            // findChildViewById is generic, so the result is cast to TextView on assignment. A
            // view with this id of another class throws ClassCastException rather than returning
            // null.
            TextView clSatelliteView = ViewBindings.findChildViewById(rootView, id);
            if (clSatelliteView == null) {
                break missingId;
            }
            id = R.id.clLocationView;
            TextView clLocationView = ViewBindings.findChildViewById(rootView, id);
            if (clLocationView == null) {
                break missingId;
            }
            id = R.id.clParkingView;
            TextView clParkingView = ViewBindings.findChildViewById(rootView, id);
            if (clParkingView == null) {
                break missingId;
            }
            id = R.id.clNavigationView;
            TextView clNavigationView = ViewBindings.findChildViewById(rootView, id);
            if (clNavigationView == null) {
                break missingId;
            }
            id = R.id.clMiddleView;
            TextView clMiddleView = ViewBindings.findChildViewById(rootView, id);
            if (clMiddleView == null) {
                break missingId;
            }
            id = R.id.cnGpsCam;
            TextView cnGpsCam = ViewBindings.findChildViewById(rootView, id);
            if (cnGpsCam == null) {
                break missingId;
            }
            id = R.id.cnSpeedometer;
            TextView cnSpeedometer = ViewBindings.findChildViewById(rootView, id);
            if (cnSpeedometer == null) {
                break missingId;
            }
            id = R.id.cnCompass;
            TextView cnCompass = ViewBindings.findChildViewById(rootView, id);
            if (cnCompass == null) {
                break missingId;
            }
            id = R.id.cnDistance;
            TextView cnDistance = ViewBindings.findChildViewById(rootView, id);
            if (cnDistance == null) {
                break missingId;
            }
            id = R.id.cnAltitude;
            TextView cnAltitude = ViewBindings.findChildViewById(rootView, id);
            if (cnAltitude == null) {
                break missingId;
            }
            id = R.id.cnMeter;
            TextView cnMeter = ViewBindings.findChildViewById(rootView, id);
            if (cnMeter == null) {
                break missingId;
            }
            id = R.id.cnOxygenLevel;
            TextView cnOxygenLevel = ViewBindings.findChildViewById(rootView, id);
            if (cnOxygenLevel == null) {
                break missingId;
            }
            id = R.id.cnSensor;
            TextView cnSensor = ViewBindings.findChildViewById(rootView, id);
            if (cnSensor == null) {
                break missingId;
            }
            id = R.id.cnPlaces;
            TextView cnPlaces = ViewBindings.findChildViewById(rootView, id);
            if (cnPlaces == null) {
                break missingId;
            }
            id = R.id.cnWeather;
            TextView cnWeather = ViewBindings.findChildViewById(rootView, id);
            if (cnWeather == null) {
                break missingId;
            }
            id = R.id.cnCountries;
            TextView cnCountries = ViewBindings.findChildViewById(rootView, id);
            if (cnCountries == null) {
                break missingId;
            }
            id = R.id.cnClock;
            TextView cnClock = ViewBindings.findChildViewById(rootView, id);
            if (cnClock == null) {
                break missingId;
            }
            id = R.id.ivPro;
            // Only this lookup is typed as ImageView; the same cast-on-assignment rule applies.
            ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
            if (ivPro == null) {
                break missingId;
            }
            // Reached only when all eighteen lookups succeeded.
            return new DashboardToolsBinding((LinearLayout) rootView, clSatelliteView, clLocationView, clParkingView, clNavigationView, clMiddleView, cnGpsCam, cnSpeedometer, cnCompass, cnDistance, cnAltitude, cnMeter, cnOxygenLevel, cnSensor, cnPlaces, cnWeather, cnCountries, cnClock, ivPro);
        }
        // getResourceName gives the package:type/entry form, so the message names the missing id
        // in full. Only the first missing view in lookup order is reported, even if later ones are
        // absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
