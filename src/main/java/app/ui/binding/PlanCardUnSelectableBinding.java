/*
 * Builds a holder of direct view references for another plan-card layout whose top element is a
 * FrameLayout. It has the same fields and lookup sequence as the selectable card binding. bind
 * searches eight children by id in a fixed order and throws on the first one that is missing, and
 * the inflate overloads inflate this card's own layout and pass it to bind. As a result, a
 * returned instance holds all its views, with the top view stored as both root and
 * pricingCardRoot.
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

public final class PlanCardUnSelectableBinding implements ViewBinding {
    public final FrameLayout root;
    @NonNull
    public final LinearLayout badgeContainer;
    @NonNull
    public final LinearLayout cardContent;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final LinearLayout priceBlock;
    /**
     * Filled by bind with the top view rather than a looked-up child, so it is the same object as
     * root.
     */
    @NonNull
    public final FrameLayout pricingCardRoot;
    @NonNull
    public final TextView tvBillingNote;
    @NonNull
    public final TextView tvPerMonth;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaveBadge;

    public PlanCardUnSelectableBinding(FrameLayout root, LinearLayout badgeContainer, LinearLayout cardContent,
                                       ImageView ivCheck, LinearLayout priceBlock, FrameLayout pricingCardRoot,
                                       TextView tvBillingNote, TextView tvPerMonth, TextView tvPrice, TextView tvSaveBadge) {
        this.root = root;
        this.badgeContainer = badgeContainer;
        this.cardContent = cardContent;
        this.ivCheck = ivCheck;
        this.priceBlock = priceBlock;
        this.pricingCardRoot = pricingCardRoot;
        this.tvBillingNote = tvBillingNote;
        this.tvPerMonth = tvPerMonth;
        this.tvPrice = tvPrice;
        this.tvSaveBadge = tvSaveBadge;
    }

    @NonNull
    public static PlanCardUnSelectableBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.badgeContainer;
        // Later lookups run only if this one succeeds, so a missing badge container is reported
        // even if other views are absent too.
        LinearLayout badgeContainer = (LinearLayout) ViewBindings.findChildViewById(view, i);
        if (badgeContainer != null) {
            i = PaywallIds.cardContent;
            LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(view, i);
            if (cardContent != null) {
                i = PaywallIds.ivCheck;
                ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(view, i);
                if (ivCheck != null) {
                    i = PaywallIds.priceBlock;
                    LinearLayout priceBlock = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (priceBlock != null) {
                        // Needs the inflated top element to be a FrameLayout, otherwise a
                        // ClassCastException is thrown here. i is not reassigned because this step
                        // has no lookup that can fail.
                        FrameLayout pricingCardRoot = (FrameLayout) view;
                        i = PaywallIds.tvBillingNote;
                        TextView tvBillingNote = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tvBillingNote != null) {
                            i = PaywallIds.tvPerMonth;
                            TextView tvPerMonth = (TextView) ViewBindings.findChildViewById(view, i);
                            if (tvPerMonth != null) {
                                i = PaywallIds.tvPrice;
                                TextView tvPrice = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tvPrice != null) {
                                    // This is the last of eight checks; passing it is the only
                                    // path that returns a binding.
                                    i = PaywallIds.tvSaveBadge;
                                    TextView tvSaveBadge = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (tvSaveBadge != null) {
                                        // The top view fills both root and pricingCardRoot.
                                        return new PlanCardUnSelectableBinding(pricingCardRoot, badgeContainer, cardContent,
                                                ivCheck, priceBlock, pricingCardRoot, tvBillingNote, tvPerMonth, tvPrice,
                                                tvSaveBadge);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tvBillingNote is absent, i equals PaywallIds.tvBillingNote here, so that
        // id's resource name is reported and the later texts are not searched.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlanCardUnSelectableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the card gets no parent-derived
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanCardUnSelectableBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent with attachToRoot false returns the card itself with layout params from
        // parent; the manual addView attaches it only on request.
        View root = inflater.inflate(Layouts.item_plan_card_un_selectable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
