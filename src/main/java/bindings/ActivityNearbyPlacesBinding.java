/*
 * Holds the nearby places screen's views but has no inflate or bind, so whoever builds it finds
 * each view and passes it to the constructor. getRoot returns the root ConstraintLayout it was
 * given.
 */
package bindings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.binding.SearchToolbarBinding;

/** Binding of activity_nearby_places: the no-result block, progress, place type list, toolbar. */
public final class ActivityNearbyPlacesBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * Typed as ViewBinding, not View, so a lambda that returns the included view can fill it, as
     * ActivityCountryInformationBinding.inflate does for its own no-result block.
     */
    @NonNull public final ViewBinding noResultFoundLayout;
    @NonNull public final ProgressBar progressBarLayout;
    @NonNull public final RecyclerView rvList;
    @NonNull public final SearchToolbarBinding toolbarIncluded;

    /**
     * Stores the references exactly as given; nothing here checks that they come from one view
     * hierarchy.
     */
    public ActivityNearbyPlacesBinding(@NonNull ConstraintLayout root, @NonNull ViewBinding noResultFoundLayout, @NonNull ProgressBar progressBarLayout, @NonNull RecyclerView rvList, @NonNull SearchToolbarBinding toolbarIncluded) {
        this.root = root;
        this.noResultFoundLayout = noResultFoundLayout;
        this.progressBarLayout = progressBarLayout;
        this.rvList = rvList;
        this.toolbarIncluded = toolbarIncluded;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
