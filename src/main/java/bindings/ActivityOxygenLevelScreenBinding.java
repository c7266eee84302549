/*
 * Holds the oxygen level screen's views: a root ConstraintLayout that getRoot returns, a card, the
 * custom meter, a pull-to-refresh container, the included toolbar and three text views. The class
 * only stores what its constructor receives, so finding the views is left to whoever builds it.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.utils.OxygenMeterView;

/** Binding of activity_oxygen_level_screen: details card, oxygen meter, refresh, toolbar and the level texts. */
public final class ActivityOxygenLevelScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final CardView cvDetails1;
    @NonNull public final OxygenMeterView oxygenMeterView;
    /**
     * SwipeRefreshLayout keeps showing its spinner until setRefreshing(false) is called, so the
     * screen has to clear it whenever a reading finishes or fails.
     */
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    /**
     * The included toolbar's own binding, so the toolbar's views are reached through it rather
     * than through this class.
     */
    @NonNull public final SearchToolbarBinding toolbarIncluded;
    @NonNull public final TextView tvBasedOnYourGpsLabel;
    @NonNull public final TextView tvLevel;
    @NonNull public final TextView tvLocation;

    public ActivityOxygenLevelScreenBinding(@NonNull ConstraintLayout root, @NonNull CardView cvDetails1, @NonNull OxygenMeterView oxygenMeterView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull SearchToolbarBinding toolbarIncluded, @NonNull TextView tvBasedOnYourGpsLabel, @NonNull TextView tvLevel, @NonNull TextView tvLocation) {
        this.root = root;
        this.cvDetails1 = cvDetails1;
        this.oxygenMeterView = oxygenMeterView;
        this.swipeRefresh = swipeRefresh;
        this.toolbarIncluded = toolbarIncluded;
        this.tvBasedOnYourGpsLabel = tvBasedOnYourGpsLabel;
        this.tvLevel = tvLevel;
        this.tvLocation = tvLocation;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
