/*
 * Holds the views of the map style dialog, which are found by whoever inflates it and passed in.
 * Each of the three styles has a card and an icon in separate fields, and ivClose is the dialog's
 * close control. getRoot returns the ConstraintLayout that the dialog shows.
 */
package app.binding;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The map style dialog (dialog_layout_select_map_style): three style cards, their icons, close. */
public final class MapStyleBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CardView cvSatellite;
    public final CardView cvSatelliteStreets;
    public final CardView cvStandard;
    public final View ivClose;
    public final View ivSatellite;
    public final View ivSatelliteStreets;
    public final View ivStandard;

    /**
     * Every view is positional. The three style icons share the View type with ivClose, so the
     * order at the call site decides which field gets which view: the satellite, satellite streets
     * and standard icons, in that order.
     */
    public MapStyleBinding(ConstraintLayout root, CardView cvSatellite, CardView cvSatelliteStreets,
                           CardView cvStandard, View ivClose, View ivSatellite, View ivSatelliteStreets,
                           View ivStandard, int variant) {
        this.root = root;
        this.cvSatellite = cvSatellite;
        this.cvSatelliteStreets = cvSatelliteStreets;
        this.cvStandard = cvStandard;
        this.ivClose = ivClose;
        this.ivSatellite = ivSatellite;
        this.ivSatelliteStreets = ivSatelliteStreets;
        this.ivStandard = ivStandard;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
