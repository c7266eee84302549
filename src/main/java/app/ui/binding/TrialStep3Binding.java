/*
 * Wraps the third trial step layout, shaped like the second: a LinearLayout root, a step icon, a
 * connector view, and title and description text. inflate differs from TrialStep2Binding only in
 * the layout it inflates, and then passes the view to bind. bind looks up the four children by ID
 * in order and throws on the first one that is missing.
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

public final class TrialStep3Binding implements ViewBinding {

    public final LinearLayout root;
    @NonNull
    public final ImageView ivStepIcon;
    /**
     * Held as a plain View with no cast, so its concrete type in the layout is not checked.
     */
    @NonNull
    public final View lineConnector;
    @NonNull
    public final TextView tvStepDesc;
    @NonNull
    public final TextView tvStepTitle;

    public TrialStep3Binding(LinearLayout root, ImageView ivStepIcon, View lineConnector,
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
    public static TrialStep3Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attaching off.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialStep3Binding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the step view; with true, inflate would return the
        // parent instead.
        View root = inflater.inflate(Layouts.item_freetrial_trial_step_3, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialStep3Binding bind(@NonNull View rootView) {
        // If ivStepIcon is missing, id still equals PaywallIds.ivStepIcon when control falls
        // through, so the message names the icon and no later lookup runs.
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
                        // The root cast requires the passed view to be a LinearLayout; otherwise
                        // ClassCastException is thrown.
                        return new TrialStep3Binding((LinearLayout) rootView, ivStepIcon,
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
