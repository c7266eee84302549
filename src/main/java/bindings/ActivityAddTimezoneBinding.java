/*
 * Inflates activity_add_timezone and resolves its four children by id, throwing on the first one
 * that is missing. topList wraps the no-result layout in a lambda ViewBinding, and the included
 * toolbar gets its own binding.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.SearchToolbarBinding;
import obraro.liveearthcam.livestreetview.R;

/** Binding of activity_add_timezone: no-result block, progress, timezone list, toolbar. */
public final class ActivityAddTimezoneBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /** The no-result block. */
    @NonNull public final ViewBinding topList;
    /** The progress bar. */
    @NonNull public final ProgressBar bottomList;
    @NonNull public final RecyclerView recycler;
    @NonNull public final SearchToolbarBinding searchBar;

    /**
     * Private, so only inflate calls it. The root view must be a ConstraintLayout, or the cast
     * throws.
     */
    private ActivityAddTimezoneBinding(View view) {
        this.root = (ConstraintLayout) view;
        View noResult = find(view, R.id.no_result_found_layout);
        // A lambda implements ViewBinding, and its getRoot returns the found view, which is
        // captured as effectively final.
        this.topList = () -> noResult;
        this.bottomList = (ProgressBar) find(view, R.id.progressBarLayout);
        this.recycler = (RecyclerView) find(view, R.id.rvList);
        // The include's root is bound separately, as its own binding.
        this.searchBar = SearchToolbarBinding.bind(find(view, R.id.toolbarIncluded));
    }

    public ActivityAddTimezoneBinding(@NonNull ConstraintLayout root, @NonNull ViewBinding topList, @NonNull ProgressBar bottomList, @NonNull RecyclerView recycler, @NonNull SearchToolbarBinding searchBar) {
        this.root = root;
        this.topList = topList;
        this.bottomList = bottomList;
        this.recycler = recycler;
        this.searchBar = searchBar;
    }

    @NonNull
    public static ActivityAddTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and not attached, so layout params from the root tag are
        // dropped until the view is set as content.
        return new ActivityAddTimezoneBinding(inflater.inflate(R.layout.activity_add_timezone, null, false));
    }

    private static View find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        // findChildViewById searches the root's descendants, and a missing id throws with its
        // resource name.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
