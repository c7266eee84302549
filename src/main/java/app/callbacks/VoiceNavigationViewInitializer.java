/*
 * A no-argument function, with its branch fixed by the mode given at construction, that either
 * recenters the voice navigation map or builds its ActivityVoiceNavigationBinding, acting on the
 * held activity. The binding path inflates the layout and checks each required child in order. It
 * wraps the banner, location-details and toolbar includes in their own bindings and passes
 * everything to the binding constructor. The first absent child throws a NullPointerException
 * carrying its resource name.
 */
package app.callbacks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.binding.ActivityVoiceNavigationBinding;
import app.binding.SearchToolbarBinding;
import camera.capture.ActionBarBinding;
import app.core.BannerBinding;
import kotlin.jvm.functions.Function0;
import app.primitives.UnitValue;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.VoiceNavigation;

/**
 * Inline initializers (mode 0 = current location centering, any other mode = activity view binding inflation).
 */
public final class VoiceNavigationViewInitializer implements Function0 {
    /**
     * Here 0 is the recentering mode and every other value inflates, the reverse of
     * NearbyPlaceViewInitializer's mapping.
     */
    public final int mode;
    public final VoiceNavigation activity;

    public VoiceNavigationViewInitializer(VoiceNavigation activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: {
                int i = VoiceNavigation.initialValue;
                activity.centerOnCurrentLocation();
                return UnitValue.INSTANCE;
            }

            default: {
                int i = VoiceNavigation.initialValue;
                // Inflated without a parent and without attaching, so this call adds the view to
                // no hierarchy.
                View view = activity.getLayoutInflater().inflate(R.layout.activity_voice_navigation, null, false);
                // id of the view being looked up, reported when it is missing
                int id = R.id.bannerLayout;
                // id is set just before each lookup, so a break leaves it naming the first missing
                // view. For example, with mapArea absent, every earlier lookup succeeded and the
                // message names R.id.mapArea.
                missing: {
                    View bannerView = ViewBindings.findChildViewById(view, R.id.bannerLayout);
                    if (bannerView == null) break missing;
                    // The banner include must be a FrameLayout; the same view is passed to
                    // BannerBinding as both of its view arguments.
                    FrameLayout bannerLayout = (FrameLayout) bannerView;
                    BannerBinding bannerBinding = new BannerBinding(2, bannerLayout, bannerLayout);
                    id = R.id.cvCurrentLocation;
                    CardView cvCurrentLocation = (CardView) ViewBindings.findChildViewById(view, R.id.cvCurrentLocation);
                    if (cvCurrentLocation == null) break missing;
                    id = R.id.cvMapType;
                    CardView cvMapType = (CardView) ViewBindings.findChildViewById(view, R.id.cvMapType);
                    if (cvMapType == null) break missing;
                    id = R.id.cvZoomIn;
                    CardView cvZoomIn = (CardView) ViewBindings.findChildViewById(view, R.id.cvZoomIn);
                    if (cvZoomIn == null) break missing;
                    id = R.id.cvZoomOut;
                    CardView cvZoomOut = (CardView) ViewBindings.findChildViewById(view, R.id.cvZoomOut);
                    if (cvZoomOut == null) break missing;
                    id = R.id.ivMapType;
                    ImageView ivMapType = (ImageView) ViewBindings.findChildViewById(view, R.id.ivMapType);
                    if (ivMapType == null) break missing;
                    id = R.id.ivMic;
                    ImageView ivMic = (ImageView) ViewBindings.findChildViewById(view, R.id.ivMic);
                    if (ivMic == null) break missing;
                    id = R.id.locationDetailsLayout;
                    View locationDetailsView = ViewBindings.findChildViewById(view, R.id.locationDetailsLayout);
                    if (locationDetailsView == null) break missing;
                    // The location-details include is bound before mapArea is looked up, so any
                    // exception from ActionBarBinding.bind propagates from that call rather than
                    // through this block's missing-view message.
                    ActionBarBinding locationDetailsBinding = ActionBarBinding.bind(locationDetailsView);
                    // The inflated root must be a ConstraintLayout; this one object goes to the
                    // binding twice, as the first argument and again right after the
                    // location-details binding.
                    ConstraintLayout root = (ConstraintLayout) view;
                    id = R.id.mapArea;
                    FrameLayout mapArea = (FrameLayout) ViewBindings.findChildViewById(view, R.id.mapArea);
                    if (mapArea == null) break missing;
                    id = R.id.pBSugesstedPlaces;
                    ProgressBar pBSugesstedPlaces = (ProgressBar) ViewBindings.findChildViewById(view, R.id.pBSugesstedPlaces);
                    if (pBSugesstedPlaces == null) break missing;
                    id = R.id.toolbarIncluded;
                    View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbarIncluded);
                    if (toolbarView == null) break missing;
                    SearchToolbarBinding toolbar = SearchToolbarBinding.bind(toolbarView);
                    return new ActivityVoiceNavigationBinding(root, bannerBinding, cvCurrentLocation, cvMapType, cvZoomIn, cvZoomOut,
                            ivMapType, ivMic, locationDetailsBinding, root, mapArea, pBSugesstedPlaces, toolbar);
                }
                // Reached only by break missing; getResourceName turns the numeric id into its
                // resource name for the message.
                String name = view.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(name));
            }
        }
    }
}
