package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Wraps a root layout that contains one included toolbar, which has a binding of its own.
 */
public final class ToolbarContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SearchToolbarBinding toolbar;

    public ToolbarContainerBinding(ConstraintLayout rootView, SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
