/*
 * Builds a holder of direct view references for a comparison-row layout whose top element is a
 * LinearLayout. bind looks up four children by id in a fixed order (benefit icon, free cell, pro
 * cell, benefit title) and throws on the first one that is missing. Both inflate overloads inflate
 * the row layout and pass it to bind, so a returned instance has every child field set.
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

public final class SinglePlanCompareRowBinding implements ViewBinding {
    /**
     * Set to the view given to bind, cast to LinearLayout, and returned by getRoot.
     */
    public final LinearLayout root;
    @NonNull
    public final ImageView ivBenefitIcon;
    @NonNull
    public final ImageView ivFreeCell;
    @NonNull
    public final ImageView ivProCell;
    @NonNull
    public final TextView tvBenefitTitle;

    public SinglePlanCompareRowBinding(LinearLayout root, ImageView ivBenefitIcon, ImageView ivFreeCell,
                                       ImageView ivProCell, TextView tvBenefitTitle) {
        this.root = root;
        this.ivBenefitIcon = ivBenefitIcon;
        this.ivFreeCell = ivFreeCell;
        this.ivProCell = ivProCell;
        this.tvBenefitTitle = tvBenefitTitle;
    }

    @NonNull
    public static SinglePlanCompareRowBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.ivBenefitIcon;
        // Each later lookup runs only if the previous one found a view, so i always names the last
        // id tried.
        ImageView ivBenefitIcon = (ImageView) ViewBindings.findChildViewById(view, i);
        if (ivBenefitIcon != null) {
            i = PaywallIds.ivFreeCell;
            ImageView ivFreeCell = (ImageView) ViewBindings.findChildViewById(view, i);
            if (ivFreeCell != null) {
                i = PaywallIds.ivProCell;
                ImageView ivProCell = (ImageView) ViewBindings.findChildViewById(view, i);
                if (ivProCell != null) {
                    i = PaywallIds.tvBenefitTitle;
                    // Last of the four checks; only when it succeeds does bind build the binding.
                    TextView tvBenefitTitle = (TextView) ViewBindings.findChildViewById(view, i);
                    if (tvBenefitTitle != null) {
                        // The cast requires the row's top element to be a LinearLayout and happens
                        // only after all four children are found.
                        return new SinglePlanCompareRowBinding((LinearLayout) view, ivBenefitIcon, ivFreeCell,
                                ivProCell, tvBenefitTitle);
                    }
                }
            }
        }
        // For example, if ivProCell is absent, i holds PaywallIds.ivProCell, so the message names
        // that id and tvBenefitTitle is never searched.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SinglePlanCompareRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SinglePlanCompareRowBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching returns the row itself with layout params
        // from parent; it is added to parent by hand only when attachToParent is true.
        View root = inflater.inflate(Layouts.item_single_plan_compare_row, parent, false);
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
