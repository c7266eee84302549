package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Plain holder for the search screen; every view is supplied by the caller.
 */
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
     * Parameter order differs from field order, for example clearIcon comes after resultList.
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

    /**
     * Returns the root passed to the constructor.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
