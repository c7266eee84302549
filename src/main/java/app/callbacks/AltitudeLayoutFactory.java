/*
 * Supplies two actions for AltitudeActivity behind one invoke method, chosen by the mode fixed at
 * construction. Mode 0 asks the activity to update its location and returns i0_2.a. Any other mode
 * inflates the altitude screen layout, looks up each required child view by ID in a fixed order,
 * wraps the banner, search view and toolbar sections in their own bindings, and returns an
 * AltitudeBinding. If any lookup fails, the ID of that view is reported in a NullPointerException
 * instead of a partial binding being returned.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.binding.AltitudeBinding;
import app.binding.SearchToolbarBinding;
import app.binding.SearchViewBinding;
import app.core.BannerBinding;
import app.primitives.i0_2;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.AltitudeActivity;
import sj.a_2;

/**
 * Each instance is a single bound action: the activity and mode are captured once, and invoke can
 * be called any number of times.
 */
public final class AltitudeLayoutFactory implements a_2 {
    /**
     * Chosen by the caller at construction and never changed; 0 selects the location update, and
     * every other value selects layout inflation.
     */
    public final int mode;
    /**
     * The activity both actions run against: its updateLocation in mode 0, and its layout inflater
     * in the other modes.
     */
    public final AltitudeActivity activity;

    public AltitudeLayoutFactory(AltitudeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                // The work is delegated to the activity and invoke keeps no state between calls,
                // so each mode 0 call goes to updateLocation again.
                activity.updateLocation();

                return i0_2.a;

            default:
                AltitudeActivity localActivity = activity;

                // Inflated with no parent and attachToRoot false, so the returned hierarchy is
                // detached and whoever receives the binding must attach its root. Each invoke in
                // this mode inflates a new hierarchy.
                View view = localActivity.getLayoutInflater().inflate(R.layout.activity_altitude, null, false);
                // viewId is rewritten just before every lookup, so when the chain falls through it
                // holds the ID of the first view found missing. For example, if cvMapType is
                // absent, viewId is R.id.cvMapType at that point and the later lookups never run.
                int viewId = R.id.bannerLayout;
                View bannerBindingView = ViewBindings.findChildViewById(view, R.id.bannerLayout);
                if (bannerBindingView != null) {
                    FrameLayout bannerLayout = (FrameLayout) bannerBindingView;
                    // The banner FrameLayout fills both view arguments of BannerBinding, and the
                    // leading 2 is passed through unchanged.
                    BannerBinding bannerBinding = new BannerBinding(2, bannerLayout, bannerLayout);

                    viewId = R.id.cvCurrentLocation;
                    // Each result is cast straight to its expected widget type, so a view with the
                    // right ID but a different class fails with ClassCastException, not with the
                    // missing-view message.
                    CardView cvCurrentLocation = (CardView) ViewBindings.findChildViewById(view, R.id.cvCurrentLocation);
                    if (cvCurrentLocation != null) {
                        viewId = R.id.cvLocationDetails;
                        CardView cvLocationDetails = (CardView) ViewBindings.findChildViewById(view, R.id.cvLocationDetails);
                        if (cvLocationDetails != null) {
                            viewId = R.id.cvMapType;
                            CardView cvMapType = (CardView) ViewBindings.findChildViewById(view, R.id.cvMapType);
                            if (cvMapType != null) {
                                viewId = R.id.cvTraffic;
                                CardView cvTraffic = (CardView) ViewBindings.findChildViewById(view, R.id.cvTraffic);
                                if (cvTraffic != null) {
                                    viewId = R.id.ivClose;
                                    ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view, R.id.ivClose);
                                    if (ivClose != null) {
                                        viewId = R.id.ivMapType;
                                        ImageView ivMapType = (ImageView) ViewBindings.findChildViewById(view, R.id.ivMapType);
                                        if (ivMapType != null) {
                                            viewId = R.id.ivMarker;
                                            ImageView ivMarker = (ImageView) ViewBindings.findChildViewById(view, R.id.ivMarker);
                                            if (ivMarker != null) {
                                                viewId = R.id.ivTraffic;
                                                ImageView ivTraffic = (ImageView) ViewBindings.findChildViewById(view, R.id.ivTraffic);
                                                if (ivTraffic != null) {
                                                    viewId = R.id.llSpinner;
                                                    LinearLayout llSpinner = (LinearLayout) ViewBindings.findChildViewById(view, R.id.llSpinner);
                                                    if (llSpinner != null) {
                                                        // The inflated root itself is cast here, which
                                                        // assumes activity_altitude has a ConstraintLayout
                                                        // at its top; the cast happens only after llSpinner
                                                        // is found.
                                                        ConstraintLayout rootLayout = (ConstraintLayout) view;
                                                        viewId = R.id.mapArea;
                                                        FrameLayout mapArea = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mapArea);
                                                        if (mapArea != null) {
                                                            viewId = R.id.searchViewLayout;
                                                            View searchViewBindingView = ViewBindings.findChildViewById(view, R.id.searchViewLayout);
                                                            if (searchViewBindingView != null) {
                                                                // Included sections are first found by their include
                                                                // ID and then passed to that binding's bind method.
                                                                SearchViewBinding searchViewBinding = SearchViewBinding.bind(searchViewBindingView);
                                                                viewId = R.id.toolbarIncluded;
                                                                View searchToolbarBindingView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                                                                if (searchToolbarBindingView != null) {
                                                                    SearchToolbarBinding searchToolbarBinding = SearchToolbarBinding.bind(searchToolbarBindingView);
                                                                    viewId = R.id.tvAltitude;
                                                                    TextView tvAltitude = (TextView) ViewBindings.findChildViewById(view, R.id.tvAltitude);
                                                                    if (tvAltitude != null) {
                                                                        viewId = R.id.tvAltitudeLabel;
                                                                        TextView tvAltitudeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.tvAltitudeLabel);
                                                                        if (tvAltitudeLabel != null) {
                                                                            viewId = R.id.tvDistanceUnit;
                                                                            TextView tvDistanceUnit = (TextView) ViewBindings.findChildViewById(view, R.id.tvDistanceUnit);
                                                                            if (tvDistanceUnit != null) {
                                                                                viewId = R.id.tvLocationName;
                                                                                TextView tvLocationName = (TextView) ViewBindings.findChildViewById(view, R.id.tvLocationName);
                                                                                if (tvLocationName != null) {
                                                                                    // Reached only when every lookup in the chain
                                                                                    // returned non-null; any null skips the remaining
                                                                                    // checks and drops to the error path below.
                                                                                    return new AltitudeBinding(rootLayout, bannerBinding,
                                                                                            cvCurrentLocation,
                                                                                            cvLocationDetails,
                                                                                            cvMapType,
                                                                                            ivClose,
                                                                                            ivMapType,
                                                                                            ivTraffic,
                                                                                            llSpinner,
                                                                                            mapArea,
                                                                                            searchViewBinding,
                                                                                            searchToolbarBinding,
                                                                                            tvAltitude,
                                                                                            tvAltitudeLabel,
                                                                                            tvDistanceUnit,
                                                                                            tvLocationName
                                                                                    );
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the numeric ID into its full resource name, such as
                // package:id/tvAltitude, so the message names the view rather than a number.
                String errorIdMessage = view.getResources().getResourceName(viewId);
                // Throwing here stops invoke from returning any binding when the layout lacks a
                // required view.
                throw new NullPointerException("Missing required view with ID: ".concat(errorIdMessage));


        }

    }

}
