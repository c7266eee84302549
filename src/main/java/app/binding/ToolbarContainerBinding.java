/*
 * Pairs a root ConstraintLayout with the nested toolbar binding found inside it. bind throws as
 * soon as the toolbar is absent rather than storing null.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import obraro.liveearthcam.livestreetview.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SearchToolbarBinding toolbar;

    public ToolbarContainerBinding(ConstraintLayout rootView, SearchToolbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    /** Binds a layout whose root is a ConstraintLayout holding the included toolbar (toolbarIncluded). */
    public static ToolbarContainerBinding bind(View rootView) {
        View toolbarView = ViewBindings.findChildViewById(rootView, R.id.toolbarIncluded);
        // The message ends in the resource name of toolbarIncluded, so a layout that lacks it is
        // easy to identify.
        if (toolbarView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.toolbarIncluded)));
        }
        // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
        return new ToolbarContainerBinding((ConstraintLayout) rootView, SearchToolbarBinding.bind(toolbarView));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
