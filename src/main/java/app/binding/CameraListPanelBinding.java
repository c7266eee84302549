/*
 * Holds the views of a panel made of a ConstraintLayout root, a header holder, a BindingRef, a
 * RecyclerView and a nested search toolbar binding. There is no inflate or bind method here, so
 * callers construct it from views they already have, and getRoot returns the root so the whole
 * panel can be attached.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import widgets.BindingRef;
import ua.HeaderHolder;

public final class CameraListPanelBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final HeaderHolder topList;

    @NonNull
    public final BindingRef bottomList;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final SearchToolbarBinding searchBar;

    /**
     * The arguments are stored as given, and nothing checks that they belong to the same view
     * tree.
     */
    public CameraListPanelBinding(@NonNull ConstraintLayout root, @NonNull HeaderHolder topList, @NonNull BindingRef bottomList, @NonNull RecyclerView recycler, @NonNull SearchToolbarBinding searchBar) {
        this.root = root;
        this.topList = topList;
        this.bottomList = bottomList;
        this.recycler = recycler;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
