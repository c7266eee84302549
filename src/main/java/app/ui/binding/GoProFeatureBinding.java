/*
 * Builds a holder of direct view references for a feature-row layout whose top element is a
 * LinearLayout. bind looks up an icon chip, an icon image and a title text by id, in that order,
 * and throws on the first one that is absent. Both inflate overloads inflate the row's layout and
 * pass the result through bind, so a returned instance has all three child fields set.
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

public final class GoProFeatureBinding implements ViewBinding {
    /**
     * Holds the view given to bind, cast to LinearLayout, so the layout's top element must be a
     * LinearLayout or bind throws ClassCastException.
     */
    public final LinearLayout root;
    @NonNull
    public final FrameLayout featureIconChip;
    @NonNull
    public final ImageView ivFeatureIcon;
    @NonNull
    public final TextView tvFeatureTitle;

    public GoProFeatureBinding(LinearLayout root, FrameLayout featureIconChip, ImageView ivFeatureIcon, TextView tvFeatureTitle) {
        this.root = root;
        this.featureIconChip = featureIconChip;
        this.ivFeatureIcon = ivFeatureIcon;
        this.tvFeatureTitle = tvFeatureTitle;
    }

    @NonNull
    public static GoProFeatureBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.featureIconChip;
        FrameLayout featureIconChip = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (featureIconChip != null) {
            // i is overwritten before each lookup so that after any failed check it still holds
            // the id just tried; e.g. if the image is absent, i equals PaywallIds.ivFeatureIcon
            // when control falls through to the throw.
            i = PaywallIds.ivFeatureIcon;
            ImageView ivFeatureIcon = (ImageView) ViewBindings.findChildViewById(view, i);
            if (ivFeatureIcon != null) {
                i = PaywallIds.tvFeatureTitle;
                TextView tvFeatureTitle = (TextView) ViewBindings.findChildViewById(view, i);
                if (tvFeatureTitle != null) {
                    return new GoProFeatureBinding((LinearLayout) view, featureIconChip, ivFeatureIcon, tvFeatureTitle);
                }
            }
        }
        // Reached only when a lookup returned null, and the message carries the resource name of
        // that id rather than its raw integer.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GoProFeatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GoProFeatureBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params suited to it, while attachToRoot
        // false makes the call return the row itself; attaching is then done by hand only when
        // asked.
        View root = inflater.inflate(Layouts.item_rv_go_pro_feature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
