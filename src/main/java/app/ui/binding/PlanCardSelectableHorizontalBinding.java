/*
 * Builds a holder of direct view references for a horizontal plan-card layout whose top element is
 * a FrameLayout. bind searches nine required children by id in a fixed order and throws on the
 * first one that is absent, so later ids are never searched. This includes a plan-title text that
 * the non-horizontal card bindings do not look up. The inflate overloads inflate this layout and
 * route it through bind, so a returned instance has every child field set. The top view fills both
 * root and pricingCardRoot.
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

public final class PlanCardSelectableHorizontalBinding implements ViewBinding {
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
     * Not found by id: bind assigns the top view here, so it always refers to the same object as
     * root.
     */
    @NonNull
    public final FrameLayout pricingCardRoot;
    @NonNull
    public final TextView tvBillingNote;
    @NonNull
    public final TextView tvPerMonth;
    /**
     * Looked up between tvPerMonth and tvPrice, so a layout without it fails before tvPrice is
     * searched.
     */
    @NonNull
    public final TextView tvPlanTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaveBadge;

    public PlanCardSelectableHorizontalBinding(FrameLayout root, LinearLayout badgeContainer, LinearLayout cardContent,
                                               ImageView ivCheck, LinearLayout priceBlock, FrameLayout pricingCardRoot,
                                               TextView tvBillingNote, TextView tvPerMonth, TextView tvPlanTitle,
                                               TextView tvPrice, TextView tvSaveBadge) {
        this.root = root;
        this.badgeContainer = badgeContainer;
        this.cardContent = cardContent;
        this.ivCheck = ivCheck;
        this.priceBlock = priceBlock;
        this.pricingCardRoot = pricingCardRoot;
        this.tvBillingNote = tvBillingNote;
        this.tvPerMonth = tvPerMonth;
        this.tvPlanTitle = tvPlanTitle;
        this.tvPrice = tvPrice;
        this.tvSaveBadge = tvSaveBadge;
    }

    @NonNull
    public static PlanCardSelectableHorizontalBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.badgeContainer;
        // Each lookup is nested inside the success of the previous one, so the first null ends the
        // search and leaves i naming that id.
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
                        // Requires the layout's top element to be a FrameLayout; the cast is made
                        // only after the first four lookups succeed, and i is not touched because
                        // no lookup can fail here.
                        FrameLayout pricingCardRoot = (FrameLayout) view;
                        i = PaywallIds.tvBillingNote;
                        TextView tvBillingNote = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tvBillingNote != null) {
                            i = PaywallIds.tvPerMonth;
                            TextView tvPerMonth = (TextView) ViewBindings.findChildViewById(view, i);
                            if (tvPerMonth != null) {
                                // With nine lookups the id reported depends on this order; e.g. a
                                // layout lacking both tvPlanTitle and tvSaveBadge reports
                                // tvPlanTitle.
                                i = PaywallIds.tvPlanTitle;
                                TextView tvPlanTitle = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tvPlanTitle != null) {
                                    i = PaywallIds.tvPrice;
                                    TextView tvPrice = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (tvPrice != null) {
                                        i = PaywallIds.tvSaveBadge;
                                        TextView tvSaveBadge = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (tvSaveBadge != null) {
                                            // The top view is passed as both the first and sixth
                                            // arguments, so root and pricingCardRoot end up equal.
                                            return new PlanCardSelectableHorizontalBinding(pricingCardRoot, badgeContainer,
                                                    cardContent, ivCheck, priceBlock, pricingCardRoot, tvBillingNote,
                                                    tvPerMonth, tvPlanTitle, tvPrice, tvSaveBadge);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i holds the id of that lookup, and its
        // resource name is appended to the message.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlanCardSelectableHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so any layout params on the top element
        // go unused until a container adds the card.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanCardSelectableHorizontalBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false yields the card itself with layout
        // params from parent; it is added to parent only when attachToParent is true.
        View root = inflater.inflate(Layouts.item_plan_card_selectable_horizontal, parent, false);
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
