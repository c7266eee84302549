/*
 * Holds a layout's RecyclerView, nested HeaderHolder, BindingRef and toolbar binding as public
 * final fields set once by the constructor, with getRoot returning the outer ConstraintLayout.
 * Views come in already found, and none are checked here.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import widgets.BindingRef;
import ua.HeaderHolder;
import androidx.viewbinding.ViewBinding;

public final class PickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final HeaderHolder header;
    public final BindingRef bindingRef;
    public final RecyclerView recyclerView;
    public final SearchToolbarBinding toolbar;

    public PickerBinding(ConstraintLayout rootView, HeaderHolder header, BindingRef bindingRef, RecyclerView recyclerView, SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.header = header;
        this.bindingRef = bindingRef;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Always the rootView given at construction.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
