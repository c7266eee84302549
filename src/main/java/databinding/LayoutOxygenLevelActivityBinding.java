/*
 * inflate is the only way in. It inflates the layout with no parent and casts its root to
 * LinearLayout, and the private constructor then looks up every other view with findViewById.
 * Unlike the Kotlin bindings, these Java fields keep null when an id is absent, so a missing view
 * fails only when a caller touches it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.utils.OxygenMeterView;

/** The oxygen level screen: toolbar, pull to refresh, no-location note, oxygen meter and the address card. */
public final class LayoutOxygenLevelActivityBinding implements ViewBinding {
    /** The toolbar: back and title. */
    public static final class Toolbar {
        /**
         * Typed as View, so only View methods such as click listeners are available without a
         * cast.
         */
        public final View backButton;
        public final TextView titleText;

        Toolbar(View root) {
            backButton = root.findViewById(R.id.ivBack);
            titleText = root.findViewById(R.id.tvToolbarTitle);
        }
    }

    public final LinearLayout root;
    public final Toolbar toolbar;
    public final SwipeRefreshLayout swipeRefresh;
    public final View noLocationPage;
    public final View progressIndicatorContainer;
    public final TextView oxygenPercentage;
    public final OxygenMeterView oxygenPieChart;
    public final View cvDetails1;
    public final TextView addressText;

    private LayoutOxygenLevelActivityBinding(LinearLayout root) {
        this.root = root;
        // The toolbar searches the whole root, so if an id appears twice, the first match in the
        // tree wins.
        toolbar = new Toolbar(root);
        swipeRefresh = root.findViewById(R.id.swipeRefresh);
        // noLocationPage is tvNoLocation and progressIndicatorContainer is clMeter; go by these
        // ids when editing the layout.
        noLocationPage = root.findViewById(R.id.tvNoLocation);
        progressIndicatorContainer = root.findViewById(R.id.clMeter);
        oxygenPercentage = root.findViewById(R.id.tvLevel);
        oxygenPieChart = root.findViewById(R.id.oxygenMeterView);
        cvDetails1 = root.findViewById(R.id.cvDetails1);
        addressText = root.findViewById(R.id.tvLocation);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static LayoutOxygenLevelActivityBinding inflate(LayoutInflater inflater) {
        return new LayoutOxygenLevelActivityBinding((LinearLayout) inflater.inflate(R.layout.maptools_activity_oxygen_level, null, false));
    }
}
