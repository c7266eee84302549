/*
 * A no-argument function that either builds the view binding for the nearby-place details screen
 * or recenters that screen, depending on the mode fixed at construction. The binding path inflates
 * the layout and looks up each required child in a fixed order. It binds the nested share-location
 * and toolbar includes, builds the map binding, and assembles a ListBinding. The first absent view
 * aborts with a NullPointerException naming it. Both paths act only on the held activity.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.binding.ListBinding;
import app.binding.SearchToolbarBinding;
import camera.capture.ActionBarBinding;
import kotlin.jvm.functions.Function0;
import app.primitives.UnitValue;
import widgets.BindingRef;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.NearbyPlaceDetailsActivity;

/**
 * Inline initializers (mode 0 = activity view binding inflation, any other mode = moves to the current location).
 */
public final class NearbyPlaceViewInitializer implements Function0 {
    /**
     * Selects the branch in invoke, so 1, -1 or any other non-zero value all take the
     * current-location path.
     */
    public final int mode;
    public final NearbyPlaceDetailsActivity activity;

    public NearbyPlaceViewInitializer(NearbyPlaceDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                int i = NearbyPlaceDetailsActivity.ZERO_INDEX;
                // Inflated with no parent and attachToRoot false, so this call adds the view to no
                // hierarchy; the returned binding carries it as its root.
                View view = activity.getLayoutInflater().inflate(R.layout.activity_nearby_place_details, null, false);
                // id of the view being looked up in the root, reported when it is missing
                int id = R.id.llEmptyPlaceHolder;
                // Each step stores the id it is about to look up before checking it, so a break
                // out of this block finds id naming the view that came back null. For example, if
                // rvList is absent, every earlier lookup succeeded and id is R.id.rvList when the
                // block exits.
                missing: {
                    LinearLayout llEmptyPlaceHolder = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llEmptyPlaceHolder);
                    if (llEmptyPlaceHolder == null) break missing;
                    id = R.id.nearbyPlacesMapLayout;
                    View nearbyPlacesMapLayout = ViewBindings.findChildViewById(view, R.id.nearbyPlacesMapLayout);
                    if (nearbyPlacesMapLayout == null) break missing;
                    // id of the view being looked up in the map layout, reported against that layout
                    int mapId = R.id.cvCurrentLocation;
                    // Lookups inside the map layout are tracked in mapId and resolved against that
                    // layout's resources. The later root lookups in this same block still set id
                    // and break the outer block.
                    missingInMap: {
                        CardView cvCurrentLocation = (CardView) ViewBindings.findChildViewById(nearbyPlacesMapLayout, R.id.cvCurrentLocation);
                        if (cvCurrentLocation == null) break missingInMap;
                        mapId = R.id.cvZoomIn;
                        CardView cvZoomIn = (CardView) ViewBindings.findChildViewById(nearbyPlacesMapLayout, R.id.cvZoomIn);
                        if (cvZoomIn == null) break missingInMap;
                        mapId = R.id.cvZoomOut;
                        CardView cvZoomOut = (CardView) ViewBindings.findChildViewById(nearbyPlacesMapLayout, R.id.cvZoomOut);
                        if (cvZoomOut == null) break missingInMap;
                        // The map layout's own root must be a ConstraintLayout; otherwise this
                        // cast throws ClassCastException rather than the missing-view error.
                        ConstraintLayout mapRoot = (ConstraintLayout) nearbyPlacesMapLayout;
                        mapId = R.id.mapArea;
                        FrameLayout mapArea = (FrameLayout) ViewBindings.findChildViewById(nearbyPlacesMapLayout, R.id.mapArea);
                        if (mapArea == null) break missingInMap;
                        mapId = R.id.shareLocationLayout;
                        View shareLocationLayout = ViewBindings.findChildViewById(nearbyPlacesMapLayout, R.id.shareLocationLayout);
                        if (shareLocationLayout == null) break missingInMap;
                        // The share-location include gets its own ActionBarBinding, which is
                        // nested inside the map binding built on the next line.
                        ActionBarBinding shareLocationBinding = ActionBarBinding.bind(shareLocationLayout);
                        ActionBarBinding actionBarBinding = new ActionBarBinding(mapRoot, cvCurrentLocation, cvZoomIn, cvZoomOut, mapArea, shareLocationBinding, 2);
                        id = R.id.progressBarLayout;
                        View progressBarLayout = ViewBindings.findChildViewById(view, R.id.progressBarLayout);
                        if (progressBarLayout == null) break missing;
                        ProgressBar progressBar = (ProgressBar) progressBarLayout;
                        // The progress include is itself the ProgressBar, so the same view is
                        // passed for both arguments.
                        BindingRef bindingRef = new BindingRef(progressBar, progressBar);
                        id = R.id.rvList;
                        RecyclerView rvList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvList);
                        if (rvList == null) break missing;
                        id = R.id.toolbarIncluded;
                        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                        if (toolbarView == null) break missing;
                        SearchToolbarBinding toolbar = SearchToolbarBinding.bind(toolbarView);
                        id = R.id.tv_emptytxt1;
                        // These two text views are only checked for presence and neither is stored
                        // in the returned binding, yet a layout lacking either still fails.
                        if ((TextView) ViewBindings.findChildViewById(view, R.id.tv_emptytxt1) == null) break missing;
                        id = R.id.tvPlaceholderText;
                        if ((TextView) ViewBindings.findChildViewById(view, R.id.tvPlaceholderText) == null) break missing;
                        return new ListBinding((ConstraintLayout) view, llEmptyPlaceHolder, actionBarBinding, bindingRef, rvList, toolbar);
                    }
                    // Reached only from missingInMap, with mapId holding one of the five
                    // map-layout ids looked up above.
                    String name = nearbyPlacesMapLayout.getResources().getResourceName(mapId);
                    throw new NullPointerException("Missing required view with ID: ".concat(name));
                }
                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }

            // This mode ignores the layout and returns UnitValue.INSTANCE after
            // moveToCurrentLocation, so callers get no binding from it.
            default:
                int i2 = NearbyPlaceDetailsActivity.ZERO_INDEX;
                activity.moveToCurrentLocation();
                return UnitValue.INSTANCE;
        }
    }
}
