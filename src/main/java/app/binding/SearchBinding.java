/*
 * Inflates a selection screen with a search field, a RecyclerView, three image views, a title and
 * a nested item binding, and keeps each as a public final field. Lookups here use findViewById
 * with no null checks, so a missing id leaves that field null instead of failing during inflation.
 * getRoot returns the outer ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import a4.ItemBinding;
import androidx.viewbinding.ViewBinding;

public final class SearchBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView firstImage;
    public final ConstraintLayout innerLayout;
    public final EditText editText;
    public final ItemBinding itemBinding;
    public final RecyclerView recyclerView;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final TextView textView;

    public SearchBinding(ConstraintLayout rootView, ImageView firstImage, ConstraintLayout innerLayout, EditText editText, ItemBinding itemBinding, RecyclerView recyclerView, ImageView secondImage, ImageView thirdImage, TextView textView) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.innerLayout = innerLayout;
        this.editText = editText;
        this.itemBinding = itemBinding;
        this.recyclerView = recyclerView;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.textView = textView;
    }

    /** The onboarding language screen's layout; the native ad slot is the nested item binding. */
    public static SearchBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller places the returned root itself.
        View root = inflater.inflate(obraro.liveearthcam.livestreetview.R.layout.activity_language_on_board_selection, null, false);
        // The same adSlot view is passed in two places of the ItemBinding, and the remaining
        // arguments are left as 0 or null.
        View adSlot = root.findViewById(obraro.liveearthcam.livestreetview.R.id.nativeAdSmallLayout);
        // Each findViewById result is cast implicitly to the matching constructor parameter type.
        // A view whose class does not match throws ClassCastException here, while a missing id
        // just yields null.
        return new SearchBinding((ConstraintLayout) root, root.findViewById(obraro.liveearthcam.livestreetview.R.id.btn_search), root.findViewById(obraro.liveearthcam.livestreetview.R.id.cl_itemsearch),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.etSearchView), new ItemBinding(adSlot, null, adSlot, 0, null), root.findViewById(obraro.liveearthcam.livestreetview.R.id.rv_languages),
                root.findViewById(obraro.liveearthcam.livestreetview.R.id.select_language), root.findViewById(obraro.liveearthcam.livestreetview.R.id.toolbar_close), root.findViewById(obraro.liveearthcam.livestreetview.R.id.tvTitle));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
