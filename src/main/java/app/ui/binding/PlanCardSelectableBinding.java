/*
 * Builds a holder of direct view references for a plan-card layout whose top element is a
 * FrameLayout. bind looks up eight required children by id in a fixed order (badge container,
 * content area, check image, price block, then four texts) and throws on the first one that is
 * missing, so later ids are never searched. The inflate overloads inflate the card layout and
 * route it through bind, so fields are set only when every view was found. The top view is stored
 * twice, as root and as pricingCardRoot.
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

public final class PlanCardSelectableBinding implements ViewBinding {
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
     * Never looked up by id: bind fills it with the top view itself, so it is always the same
     * object as root.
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

    public PlanCardSelectableBinding(FrameLayout root, LinearLayout badgeContainer, LinearLayout cardContent,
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
    public static PlanCardSelectableBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById looks up a child view by id and returns null when it is absent
        int i = PaywallIds.badgeContainer;
        // The order of these checks decides which id an error names when several are missing,
        // because only the first failure is reported.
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
                        // This cast runs only after the first four children were found, and needs
                        // the layout's top element to be a FrameLayout. i is left unchanged here
                        // because this step makes no lookup.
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
                                    // tvSaveBadge is the last required view; once it is found,
                                    // control returns and never reaches the throw.
                                    i = PaywallIds.tvSaveBadge;
                                    TextView tvSaveBadge = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (tvSaveBadge != null) {
                                        // The top view is passed twice, filling both root and
                                        // pricingCardRoot.
                                        return new PlanCardSelectableBinding(pricingCardRoot, badgeContainer, cardContent,
                                                ivCheck, priceBlock, pricingCardRoot, tvBillingNote, tvPerMonth, tvPrice, tvSaveBadge);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if tvPerMonth is absent, i was last set to PaywallIds.tvPerMonth, so the
        // message names that id and tvPrice and tvSaveBadge are never searched.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlanCardSelectableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so any layout params on the card's top
        // element are not applied until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanCardSelectableBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false returns the card itself but still gives
        // it layout params from parent; addView then attaches it only when attachToParent is true.
        View root = inflater.inflate(Layouts.item_plan_card_selectable, parent, false);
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
