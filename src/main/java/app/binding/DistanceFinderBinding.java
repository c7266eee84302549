/*
 * Inflates the distance finder layout and looks up each of its views once, keeping them in final
 * fields so the screen's code can reach them without its own lookups. The private constructor
 * fills the two nested holders, Toolbar and Hint, from the same root, and binds the included
 * search field through SearchViewBinding.bind. Every lookup searches the whole tree under the
 * root, so each id must be unique within the layout. A view whose id is absent leaves its field
 * null, because nothing here checks the results. Only inflate creates an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/** The distance finder screen: toolbar, search field, hint, map, buttons and the two points with their distance. */
public final class DistanceFinderBinding implements ViewBinding {
    /** The toolbar: back, title, refresh (shown once two points are measured). */
    public static final class Toolbar {
        public final View backButton;
        public final TextView titleText;
        public final View refreshButton;

        /**
         * Searches from the screen's root rather than from a toolbar view, so the three ids are
         * found wherever they sit in the layout.
         */
        Toolbar(View root) {
            backButton = root.findViewById(R.id.ivBack);
            titleText = root.findViewById(R.id.tvToolbarTitle);
            refreshButton = root.findViewById(R.id.ivRefresh);
        }
    }

    /** The hint banner above the map. */
    public static final class Hint {
        public final View hintContainer;
        public final TextView hintText;

        /**
         * Like Toolbar, it looks up from the screen's root, so the hint's container and its text
         * are found independently of each other.
         */
        Hint(View root) {
            hintContainer = root.findViewById(R.id.distanceHint);
            hintText = root.findViewById(R.id.tvDistanceHint);
        }
    }

    public final LinearLayout root;
    public final Toolbar toolbar;
    public final SearchViewBinding searchBar;
    public final Hint hintLayout;
    public final View hintCloseButton;
    public final FrameLayout mapContainer;
    public final View myLocationButton;
    public final View mapTypeButton;
    public final View helpButton;
    public final View distanceLayout;
    public final TextView tvLatA;
    public final TextView tvLngA;
    public final TextView tvLatB;
    public final TextView tvLngB;
    public final TextView tvDistance;

    private DistanceFinderBinding(LinearLayout root) {
        this.root = root;
        toolbar = new Toolbar(root);
        // SearchViewBinding.bind casts the found view to LinearLayout, so the view with id
        // distanceSearchBar must be one, or the cast throws ClassCastException.
        searchBar = SearchViewBinding.bind(root.findViewById(R.id.distanceSearchBar));
        hintLayout = new Hint(root);
        hintCloseButton = root.findViewById(R.id.ivHintClose);
        mapContainer = root.findViewById(R.id.mapArea);
        myLocationButton = root.findViewById(R.id.ivMyLocation);
        mapTypeButton = root.findViewById(R.id.ivDistanceMapType);
        helpButton = root.findViewById(R.id.ivHelp);
        distanceLayout = root.findViewById(R.id.distanceLayout);
        tvLatA = root.findViewById(R.id.tvLatA);
        tvLngA = root.findViewById(R.id.tvLngA);
        tvLatB = root.findViewById(R.id.tvLatB);
        tvLngB = root.findViewById(R.id.tvLngB);
        tvDistance = root.findViewById(R.id.tvDistanceValue);
    }

    @Override
    public View getRoot() {
        // Returns the inflated LinearLayout, which the screen sets as its content view.
        return root;
    }

    public static DistanceFinderBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout attributes from the XML are not applied until the
        // caller adds it to a container. The cast requires the layout's root to be a LinearLayout.
        return new DistanceFinderBinding((LinearLayout) inflater.inflate(R.layout.maptools_activity_distance_finder, null, false));
    }
}
