/*
 * Holds typed references to the icon container, icon image, title and description of an inflated
 * benefit slide whose root is a FrameLayout. Both inflate overloads end in bind. bind looks up
 * each child by id and builds the instance only when all four exist; otherwise it throws with the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * View binding base de {@code R.layout.item_trial_image_text_benefit_slide}.
 */
public final class BenefitSlideBinding implements ViewBinding {
    public final FrameLayout root;

    @NonNull
    public final FrameLayout iconContainer;
    @NonNull
    public final ImageView ivBenefitIcon;
    @NonNull
    public final TextView tvBenefitDesc;
    @NonNull
    public final TextView tvBenefitTitle;

    /**
     * Stores the views as given, with no null checks, so only a binding built by bind is known to
     * hold four found views.
     */
    public BenefitSlideBinding(
        FrameLayout root,
        FrameLayout iconContainer,
        ImageView ivBenefitIcon,
        TextView tvBenefitDesc,
        TextView tvBenefitTitle
    ) {
        this.root = root;
        this.iconContainer = iconContainer;
        this.ivBenefitIcon = ivBenefitIcon;
        this.tvBenefitDesc = tvBenefitDesc;
        this.tvBenefitTitle = tvBenefitTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static BenefitSlideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BenefitSlideBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates without attaching, so parent only supplies layout params, and addView then
        // attaches the view by hand. Passing attachToParent as true therefore needs a non-null
        // parent, or addView throws NullPointerException.
        View root = inflater.inflate(Layouts.item_trial_image_text_benefit_slide, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static BenefitSlideBinding bind(@NonNull View root) {
        // id is reassigned before each lookup, so at a failed check it still holds that view's id
        // and the message names the first missing view. For example, with only the description
        // absent, the message names PaywallIds.tvBenefitDesc.
        int id = PaywallIds.iconContainer;
        FrameLayout iconContainer = (FrameLayout) ViewBindings.findChildViewById(root, id);
        if (iconContainer != null) {
        id = PaywallIds.ivBenefitIcon;
        ImageView ivBenefitIcon = (ImageView) ViewBindings.findChildViewById(root, id);
        if (ivBenefitIcon != null) {
        id = PaywallIds.tvBenefitDesc;
        TextView tvBenefitDesc = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvBenefitDesc != null) {
        id = PaywallIds.tvBenefitTitle;
        TextView tvBenefitTitle = (TextView) ViewBindings.findChildViewById(root, id);
        if (tvBenefitTitle != null) {
            // A view found under the right id but of another class fails at its cast with
            // ClassCastException, not the missing-view message. The same happens for a root that
            // is not a FrameLayout.
            return new BenefitSlideBinding(
                (FrameLayout) root, iconContainer, ivBenefitIcon, tvBenefitDesc,
                tvBenefitTitle
            );
}}}}
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: "
                .concat(missingId));
    }
}
