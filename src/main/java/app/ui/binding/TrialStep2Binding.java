/*
 * Wraps the second trial step layout: a LinearLayout root with a step icon, a connector view, and
 * title and description text. inflate builds the layout and hands it to bind; bind can also wrap a
 * view inflated elsewhere. bind resolves the four children by ID one after another and builds the
 * holder only after all of them are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class TrialStep2Binding implements ViewBinding {

    public final LinearLayout root;
    @NonNull
    public final ImageView ivStepIcon;
    /**
     * Plain View, so bind does not cast it and any view type with this ID is accepted.
     */
    @NonNull
    public final View lineConnector;
    @NonNull
    public final TextView tvStepDesc;
    @NonNull
    public final TextView tvStepTitle;

    public TrialStep2Binding(LinearLayout root, ImageView ivStepIcon, View lineConnector,
                             TextView tvStepDesc, TextView tvStepTitle) {
        this.root = root;
        this.ivStepIcon = ivStepIcon;
        this.lineConnector = lineConnector;
        this.tvStepDesc = tvStepDesc;
        this.tvStepTitle = tvStepTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrialStep2Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the view is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialStep2Binding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the step itself; attaching happens below and the
        // parent only supplies layout params.
        View root = inflater.inflate(Layouts.item_freetrial_trial_step_2, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialStep2Binding bind(@NonNull View rootView) {
        // bind checks exactly the same four IDs as TrialStep3Binding.bind, so it succeeds on any
        // view tree that has them; which layout is used is decided only in inflate.
        int id;
        id = PaywallIds.ivStepIcon;
        ImageView ivStepIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivStepIcon != null) {
            id = PaywallIds.lineConnector;
            View lineConnector = ViewBindings.findChildViewById(rootView, id);
            if (lineConnector != null) {
                id = PaywallIds.tvStepDesc;
                TextView tvStepDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvStepDesc != null) {
                    id = PaywallIds.tvStepTitle;
                    TextView tvStepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvStepTitle != null) {
                        // The root cast requires the passed view to be a LinearLayout.
                        return new TrialStep2Binding((LinearLayout) rootView, ivStepIcon,
                                lineConnector, tvStepDesc, tvStepTitle);
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
