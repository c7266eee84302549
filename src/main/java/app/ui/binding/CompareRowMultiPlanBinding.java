/*
 * Binds the multi-plan compare row layout into one holder: a ConstraintLayout root with a benefit
 * icon, a heading layout, a benefit title and two image cells, ivFreeCell and ivProCell. Both
 * inflate methods end in bind, which finds each child by id, casts it to the field's type and
 * passes the results to the constructor. A missing child stops binding with a
 * NullPointerException.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class CompareRowMultiPlanBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBenefitIcon;

    @NonNull
    public final ImageView ivFreeCell;

    @NonNull
    public final ImageView ivProCell;

    @NonNull
    public final LinearLayout layoutHeading;

    @NonNull
    public final TextView tvBenefitTitle;

    public CompareRowMultiPlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivBenefitIcon, @NonNull ImageView ivFreeCell,
            @NonNull ImageView ivProCell, @NonNull LinearLayout layoutHeading,
            @NonNull TextView tvBenefitTitle) {
        this.rootView = rootView;
        this.ivBenefitIcon = ivBenefitIcon;
        this.ivFreeCell = ivFreeCell;
        this.ivProCell = ivProCell;
        this.layoutHeading = layoutHeading;
        this.tvBenefitTitle = tvBenefitTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CompareRowMultiPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the row is left unattached and gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompareRowMultiPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching happens through addView below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(Layouts.item_compare_row_multi_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompareRowMultiPlanBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id for the error below.
        int id;
        // Each lookup sets id first, so a break leaves id on the view that was absent. Example: if
        // both ivFreeCell and tvBenefitTitle are missing, only ivFreeCell is reported, since it is
        // looked up earlier.
        missingId: {
            id = PaywallIds.ivBenefitIcon;
            ImageView ivBenefitIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBenefitIcon == null) {
                break missingId;
            }

            id = PaywallIds.ivFreeCell;
            ImageView ivFreeCell = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivFreeCell == null) {
                break missingId;
            }

            id = PaywallIds.ivProCell;
            ImageView ivProCell = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivProCell == null) {
                break missingId;
            }

            id = PaywallIds.layoutHeading;
            LinearLayout layoutHeading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHeading == null) {
                break missingId;
            }

            id = PaywallIds.tvBenefitTitle;
            TextView tvBenefitTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitTitle == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout only fails after
            // all five children were found.
            return new CompareRowMultiPlanBinding((ConstraintLayout) rootView, ivBenefitIcon,
                    ivFreeCell, ivProCell, layoutHeading, tvBenefitTitle);
        }
        // getResourceName gives the id's full resource name for the message rather than the raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
