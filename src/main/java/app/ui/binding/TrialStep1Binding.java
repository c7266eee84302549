/*
 * Wraps the views of the first trial step layout: a LinearLayout root with two FrameLayouts around
 * a step icon, a connector view, and title and description text. inflate builds that layout and
 * forwards the view to bind, which can also wrap a view inflated elsewhere. bind checks six
 * children by ID in order and returns a holder only when all exist. Unlike the second and third
 * step holders, this one also exposes the two icon frames.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class TrialStep1Binding implements ViewBinding {

    public final LinearLayout root;
    @NonNull
    public final FrameLayout flTimelineIconInner;
    @NonNull
    public final FrameLayout flTimelineIconOuter;
    @NonNull
    public final ImageView ivStepIcon;
    /**
     * Declared as a plain View, so bind accepts any view type for this ID and casts nothing.
     */
    @NonNull
    public final View lineConnector;
    @NonNull
    public final TextView tvStepDesc;
    @NonNull
    public final TextView tvStepTitle;

    public TrialStep1Binding(LinearLayout root, FrameLayout flTimelineIconInner,
                             FrameLayout flTimelineIconOuter, ImageView ivStepIcon,
                             View lineConnector, TextView tvStepDesc, TextView tvStepTitle) {
        this.root = root;
        this.flTimelineIconInner = flTimelineIconInner;
        this.flTimelineIconOuter = flTimelineIconOuter;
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
    public static TrialStep1Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialStep1Binding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the step view, not the parent, reaches bind; the parent only
        // lends layout params.
        View root = inflater.inflate(Layouts.item_freetrial_trial_step_1, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialStep1Binding bind(@NonNull View rootView) {
        // Lookup order is inner frame, outer frame, icon, connector, description, title; a miss at
        // any step skips the rest and leaves id on the missed view, so a missing ivStepIcon
        // reports ivStepIcon even if the text views are also absent.
        int id;
        id = PaywallIds.flTimelineIconInner;
        FrameLayout flTimelineIconInner = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (flTimelineIconInner != null) {
            id = PaywallIds.flTimelineIconOuter;
            FrameLayout flTimelineIconOuter = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (flTimelineIconOuter != null) {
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
                                // The root cast requires the passed view to be a LinearLayout,
                                // otherwise ClassCastException is thrown.
                                return new TrialStep1Binding((LinearLayout) rootView,
                                        flTimelineIconInner, flTimelineIconOuter, ivStepIcon,
                                        lineConnector, tvStepDesc, tvStepTitle);
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
