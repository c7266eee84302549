/*
 * Holds the views of a list screen as fields set once by the constructor: a RecyclerView, a
 * LinearLayout, and nested action bar, toolbar and BindingRef bindings. getRoot returns the outer
 * ConstraintLayout. Views arrive already found, and nothing is looked up or checked here.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import widgets.BindingRef;
import camera.capture.ActionBarBinding;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout linearLayout;
    public final ActionBarBinding actionBar;
    public final BindingRef bindingRef;
    public final RecyclerView recyclerView;
    public final SearchToolbarBinding toolbar;

    public ListBinding(ConstraintLayout rootView, LinearLayout linearLayout, ActionBarBinding actionBar, BindingRef bindingRef, RecyclerView recyclerView, SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.actionBar = actionBar;
        this.bindingRef = bindingRef;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same rootView on every call, never the root of a nested binding.
     */
    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
