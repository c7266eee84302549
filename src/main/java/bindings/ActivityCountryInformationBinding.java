/*
 * Holds the country information screen's views and builds them from its layout. inflate inflates
 * the layout, looks up each required child through find, wraps the no-result view in a lambda
 * ViewBinding, binds the included toolbar through SearchToolbarBinding.bind, and passes them all
 * to the constructor. The first missing child stops inflation with a NullPointerException, so a
 * caller never gets a partly filled binding.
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

/** Binding of activity_country_information: the no-result block, progress, country list, toolbar. */
public final class ActivityCountryInformationBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /** The no-result block shown when the list is empty. */
    @NonNull
    public final ViewBinding topList;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvList;

    @NonNull
    public final SearchToolbarBinding toolbar;

    public ActivityCountryInformationBinding(@NonNull ConstraintLayout root, @NonNull ViewBinding topList, @NonNull ProgressBar progressBar, @NonNull RecyclerView rvList, @NonNull SearchToolbarBinding toolbar) {
        this.root = root;
        this.topList = topList;
        this.progressBar = progressBar;
        this.rvList = rvList;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityCountryInformationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and attachToParent false, inflate returns the layout's own root, which
        // the return statement casts to ConstraintLayout; any other root type would throw
        // ClassCastException.
        View view = inflater.inflate(R.layout.activity_country_information, null, false);
        View noResult = find(view, R.id.no_result_found_layout);
        ProgressBar progress = (ProgressBar) find(view, R.id.progressBarLayout);
        RecyclerView list = (RecyclerView) find(view, R.id.rvList);
        SearchToolbarBinding toolbar = SearchToolbarBinding.bind(find(view, R.id.toolbarIncluded));
        // The lambda implements getRoot, ViewBinding's only method, so topList.getRoot() returns
        // the no_result_found_layout view without a binding class of its own.
        return new ActivityCountryInformationBinding((ConstraintLayout) view, () -> noResult, progress, list, toolbar);
    }

    private static View find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // getResourceName gives the full name, such as package:id/rvList, so the message shows
            // which id is missing.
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
