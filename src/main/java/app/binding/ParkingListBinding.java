/*
 * Bundles the views of a parking list screen: a ConstraintLayout root, a bottom LinearLayout, a
 * BindingRef, the RecyclerView of parkings and a nested search toolbar binding. The constructor
 * only stores them, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import widgets.BindingRef;

public final class ParkingListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final BindingRef topList;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView parkingList;

    @NonNull
    public final SearchToolbarBinding searchToolbar;

    /**
     * The parameter order is root, bottomBar, topList, parkingList, searchToolbar, and each
     * argument is assigned unchanged.
     */
    public ParkingListBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout bottomBar, @NonNull BindingRef topList, @NonNull RecyclerView parkingList, @NonNull SearchToolbarBinding searchToolbar) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.topList = topList;
        this.parkingList = parkingList;
        this.searchToolbar = searchToolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
