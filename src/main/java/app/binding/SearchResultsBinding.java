/*
 * Inflates the language picker layout detached and stores nine of its views, among them the search
 * field, the result list and the title, under this holder's search-style field names. Every lookup
 * uses findViewById with no presence check, and getRoot returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SearchResultsBinding implements ViewBinding {
    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final ConstraintLayout searchContainer;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final ImageView micIcon;

    @NonNull
    public final TextView emptyText;

    /**
     * There are nine positional parameters, several of them with the same type, so two
     * ConstraintLayouts or three ImageViews can be swapped without a compile error.
     */
    public SearchResultsBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frameContainer, @NonNull ImageView closeIcon, @NonNull ConstraintLayout searchContainer, @NonNull EditText searchInput, @NonNull RecyclerView resultList, @NonNull ImageView clearIcon, @NonNull ImageView micIcon, @NonNull TextView emptyText) {
        this.root = root;
        this.frameContainer = frameContainer;
        this.closeIcon = closeIcon;
        this.searchContainer = searchContainer;
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.clearIcon = clearIcon;
        this.micIcon = micIcon;
        this.emptyText = emptyText;
    }

    /** The language picker's layout (activity_language_dashboard). */
    @NonNull
    public static SearchResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent keeps the root detached, with no layout parameters taken from a container.
        View root = inflater.inflate(obraro.liveearthcam.livestreetview.R.layout.activity_language_dashboard, null, false);
        // Views bind by position: ad_container to frameContainer, btn_search to closeIcon,
        // cl_itemsearch to searchContainer, etSearchView to searchInput, rv_languages to
        // resultList, select_language to clearIcon, toolbar_close to micIcon and tvTitle to
        // emptyText. An absent id leaves a null field.
        return new SearchResultsBinding((ConstraintLayout) root, root.findViewById(obraro.liveearthcam.livestreetview.R.id.ad_container), root.findViewById(obraro.liveearthcam.livestreetview.R.id.btn_search),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.cl_itemsearch), root.findViewById(obraro.liveearthcam.livestreetview.R.id.etSearchView), root.findViewById(obraro.liveearthcam.livestreetview.R.id.rv_languages),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.select_language), root.findViewById(obraro.liveearthcam.livestreetview.R.id.toolbar_close), root.findViewById(obraro.liveearthcam.livestreetview.R.id.tvTitle));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
