/*
 * Inflates maptools_activity_altitude and fills every field with a findViewById lookup from the
 * root. The header, banner and search field are wrapped in small holders.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/** The altitude screen: header, banner slot, search field, map, buttons and the altitude card. */
public final class AltitudeBinding implements ViewBinding {
    /** The header: back and title. */
    public static final class Header {
        public final View backButton;
        public final TextView titleText;

        /**
         * The header's ids are searched from whatever view is passed, which here is the whole
         * screen root.
         */
        Header(View root) {
            backButton = root.findViewById(R.id.ivBack);
            titleText = root.findViewById(R.id.tvToolbarTitle);
        }
    }

    /** The banner slot. */
    public static final class Banner {
        public final FrameLayout adFrame;

        Banner(FrameLayout adFrame) {
            this.adFrame = adFrame;
        }
    }

    public final LinearLayout root;
    public final Header header;
    public final View settingButton;
    public final Banner bannerContainer;
    public final SearchViewBinding searchField;
    public final View closeButton;
    public final FrameLayout mapContainer;
    public final View mapLayer;
    public final View mapButton;
    public final View locateButton;
    public final View altitudeCard;
    public final TextView subtitleText;
    public final TextView nameView;
    public final TextView altitudeValue;
    public final View unitButton;

    /**
     * Plain findViewById is used, so a missing id leaves its field null instead of failing; only
     * later use shows it.
     */
    private AltitudeBinding(LinearLayout root) {
        this.root = root;
        header = new Header(root);
        settingButton = root.findViewById(R.id.ivSetting);
        bannerContainer = new Banner(root.findViewById(R.id.bannerLayout));
        // The included search layout is found first and then handed to SearchViewBinding.bind.
        searchField = SearchViewBinding.bind(root.findViewById(R.id.searchViewLayout));
        closeButton = root.findViewById(R.id.ivClose);
        // Field names differ from their ids: mapContainer is mapArea, mapLayer is llSpinner,
        // mapButton is ivMapType and locateButton is ivCurrentLocation.
        mapContainer = root.findViewById(R.id.mapArea);
        mapLayer = root.findViewById(R.id.llSpinner);
        mapButton = root.findViewById(R.id.ivMapType);
        locateButton = root.findViewById(R.id.ivCurrentLocation);
        // Likewise, altitudeCard is cvLocationDetails, subtitleText is tvLocationName, nameView is
        // tvAltitudeLabel and unitButton is tvDistanceUnit.
        altitudeCard = root.findViewById(R.id.cvLocationDetails);
        subtitleText = root.findViewById(R.id.tvLocationName);
        nameView = root.findViewById(R.id.tvAltitudeLabel);
        altitudeValue = root.findViewById(R.id.tvAltitude);
        unitButton = root.findViewById(R.id.tvDistanceUnit);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static AltitudeBinding inflate(LayoutInflater inflater) {
        // The layout's top element must be a LinearLayout for this cast, and the null parent
        // leaves the view detached.
        return new AltitudeBinding((LinearLayout) inflater.inflate(R.layout.maptools_activity_altitude, null, false));
    }
}
