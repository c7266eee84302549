/*
 * Binds the benefits value-prop cell layout into one holder: a LinearLayout root with an icon
 * container, an icon image and a title text. The inflate methods inflate that layout and hand the
 * root to bind, and bind can also wrap a root inflated elsewhere. bind checks each required child
 * and stops with an error naming the first one that is absent.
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

public final class BenefitsValuePropCellBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout iconContainer;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TextView tvTitle;

    public BenefitsValuePropCellBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout iconContainer, @NonNull ImageView ivIcon,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.iconContainer = iconContainer;
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BenefitsValuePropCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BenefitsValuePropCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here. The parent only supplies layout params, and addView below
        // attaches the view when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(Layouts.item_benefits_value_prop_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BenefitsValuePropCellBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id for the error below.
        int id;
        // id is set before each lookup, so after a break it names the view that was not found.
        // Lookups run in field order and only the first missing view is reported.
        missingId: {
            id = PaywallIds.iconContainer;
            FrameLayout iconContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = PaywallIds.ivIcon;
            ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = PaywallIds.tvTitle;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here even when all three
            // children were found.
            return new BenefitsValuePropCellBinding((LinearLayout) rootView, iconContainer, ivIcon,
                    tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
