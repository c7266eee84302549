/*
 * Builds a holder of direct view references for a horizontal plan-card layout whose top element is
 * a FrameLayout. It has the same fields and lookup order as the other horizontal card binding.
 * bind checks nine children by id, including a plan-title text, and throws on the first one that
 * is absent. Both inflate overloads inflate this layout and route it through bind, so fields are
 * assigned only once every view was found. The top view is stored both as root and as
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

public final class PlanCardUnSelectableHorizontalBinding implements ViewBinding {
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
     * Assigned the top view by bind instead of a looked-up child, so it always equals root.
     */
    @NonNull
    public final FrameLayout pricingCardRoot;
    @NonNull
    public final TextView tvBillingNote;
    @NonNull
    public final TextView tvPerMonth;
    /**
     * Searched after tvPerMonth and before tvPrice; a layout without it makes bind throw naming
     * this id.
     */
    @NonNull
    public final TextView tvPlanTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaveBadge;

    public PlanCardUnSelectableHorizontalBinding(FrameLayout root, LinearLayout badgeContainer, LinearLayout cardContent,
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
    public static PlanCardUnSelectableHorizontalBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.badgeContainer;
        // The nesting means only the first missing id is ever reported, and views after it are
        // never searched.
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
                        // The cast needs the layout's top element to be a FrameLayout and happens
                        // only after four successful lookups. i keeps PaywallIds.priceBlock, but
                        // that no longer matters since the next line reassigns it.
                        FrameLayout pricingCardRoot = (FrameLayout) view;
                        i = PaywallIds.tvBillingNote;
                        TextView tvBillingNote = (TextView) ViewBindings.findChildViewById(view, i);
                        if (tvBillingNote != null) {
                            i = PaywallIds.tvPerMonth;
                            TextView tvPerMonth = (TextView) ViewBindings.findChildViewById(view, i);
                            if (tvPerMonth != null) {
                                i = PaywallIds.tvPlanTitle;
                                TextView tvPlanTitle = (TextView) ViewBindings.findChildViewById(view, i);
                                if (tvPlanTitle != null) {
                                    i = PaywallIds.tvPrice;
                                    TextView tvPrice = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (tvPrice != null) {
                                        // The ninth and final lookup; when it succeeds control
                                        // returns, so the throw is reached only by a failed check.
                                        i = PaywallIds.tvSaveBadge;
                                        TextView tvSaveBadge = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (tvSaveBadge != null) {
                                            // Passing the top view twice makes root and
                                            // pricingCardRoot the same object.
                                            return new PlanCardUnSelectableHorizontalBinding(pricingCardRoot, badgeContainer,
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
        // For example, a layout missing only tvPrice leaves i equal to PaywallIds.tvPrice, so the
        // message ends with that id's resource name.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlanCardUnSelectableHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so layout params on the card's top element
        // stay unused until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanCardUnSelectableHorizontalBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent with attachToRoot false returns the card itself, sized by parent's layout
        // params; addView runs only when attachToParent is true.
        View root = inflater.inflate(Layouts.item_plan_card_un_selectable_horizontal, parent, false);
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
