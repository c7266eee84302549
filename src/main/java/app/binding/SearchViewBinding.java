/*
 * Binds the search field used on the map screens. It either inflates its own layout or wraps a
 * view already placed in another layout, as DistanceFinderBinding does with its included bar. Both
 * paths end in the private constructor, which finds the six child views under the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/** The search field of the map screens: input, progress, clear and search icons, results list. */
public final class SearchViewBinding implements ViewBinding {
    public final LinearLayout root;
    public final View frame;
    public final AppCompatEditText searchInput;
    public final ProgressBar progressBar;
    public final ImageView closeIcon;
    public final ImageView searchActionIcon;
    public final RecyclerView resultList;

    private SearchViewBinding(LinearLayout root) {
        this.root = root;
        // Every lookup starts at root, so these ids must sit inside the search field's own layout.
        this.frame = root.findViewById(R.id.searchFrame);
        this.searchInput = root.findViewById(R.id.etSearchInput);
        this.progressBar = root.findViewById(R.id.searchProgress);
        this.closeIcon = root.findViewById(R.id.ivSearchClose);
        this.searchActionIcon = root.findViewById(R.id.ivSearchAction);
        this.resultList = root.findViewById(R.id.rvSearchResults);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static SearchViewBinding bind(View view) {
        // The view passed in must be the search field's own LinearLayout root, not a parent
        // containing it, because lookups start from it.
        return new SearchViewBinding((LinearLayout) view);
    }

    public static SearchViewBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the caller must add the root to a container.
        return bind(inflater.inflate(R.layout.maptools_search_view, null, false));
    }
}
