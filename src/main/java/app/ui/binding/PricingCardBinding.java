/*
 * Wraps one pricing plan card: a FrameLayout root with a badge container, card content, a check
 * icon, a price block and six text views for plan title, price, period, per-month figure, billing
 * note and save badge. inflate builds the card layout and then calls bind, which can also be given
 * a card view inflated elsewhere. bind resolves ten children by ID in a fixed order and constructs
 * the holder only once all are found; otherwise it throws with the resource name of the first
 * missing ID.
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

public final class PricingCardBinding implements ViewBinding {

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
     * Not looked up by ID: bind sets it to the same view as root, so the two fields refer to one
     * object.
     */
    @NonNull
    public final FrameLayout pricingCardRoot;
    @NonNull
    public final TextView tvBillingNote;
    @NonNull
    public final TextView tvPerMonth;
    @NonNull
    public final TextView tvPeriod;
    @NonNull
    public final TextView tvPlanTitle;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSaveBadge;

    /**
     * Takes the views as given with no checks; bind is the path that guarantees every argument is
     * present and of the declared type.
     */
    public PricingCardBinding(FrameLayout root, LinearLayout badgeContainer,
                              LinearLayout cardContent, ImageView ivCheck,
                              LinearLayout priceBlock, FrameLayout pricingCardRoot,
                              TextView tvBillingNote, TextView tvPerMonth, TextView tvPeriod,
                              TextView tvPlanTitle, TextView tvPrice, TextView tvSaveBadge) {
        this.root = root;
        this.badgeContainer = badgeContainer;
        this.cardContent = cardContent;
        this.ivCheck = ivCheck;
        this.priceBlock = priceBlock;
        this.pricingCardRoot = pricingCardRoot;
        this.tvBillingNote = tvBillingNote;
        this.tvPerMonth = tvPerMonth;
        this.tvPeriod = tvPeriod;
        this.tvPlanTitle = tvPlanTitle;
        this.tvPrice = tvPrice;
        this.tvSaveBadge = tvSaveBadge;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PricingCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attaching turned off.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PricingCardBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the card, not the parent; a
        // parent, if given, only provides layout params.
        View root = inflater.inflate(Layouts.item_freetrial_plan_card, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PricingCardBinding bind(@NonNull View rootView) {
        // Each step stores the ID it is about to look up in id before the lookup, so a failure at
        // any depth leaves id naming that view. For example, if the card lacks priceBlock, the
        // first three lookups succeed, id is PaywallIds.priceBlock, no text view is looked up, and
        // the message names priceBlock.
        int id;
        id = PaywallIds.badgeContainer;
        // Each cast assumes the found view has the declared class or a subclass; a different class
        // fails with ClassCastException instead of the missing-view message.
        LinearLayout badgeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (badgeContainer != null) {
            id = PaywallIds.cardContent;
            LinearLayout cardContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cardContent != null) {
                id = PaywallIds.ivCheck;
                ImageView ivCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivCheck != null) {
                    id = PaywallIds.priceBlock;
                    LinearLayout priceBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (priceBlock != null) {
                        // The root itself is cast rather than searched, which also requires the
                        // passed view to be a FrameLayout.
                        FrameLayout pricingCardRoot = (FrameLayout) rootView;
                        id = PaywallIds.tvBillingNote;
                        TextView tvBillingNote = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvBillingNote != null) {
                            id = PaywallIds.tvPerMonth;
                            TextView tvPerMonth = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvPerMonth != null) {
                                id = PaywallIds.tvPeriod;
                                TextView tvPeriod = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvPeriod != null) {
                                    id = PaywallIds.tvPlanTitle;
                                    TextView tvPlanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvPlanTitle != null) {
                                        id = PaywallIds.tvPrice;
                                        TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvPrice != null) {
                                            id = PaywallIds.tvSaveBadge;
                                            TextView tvSaveBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvSaveBadge != null) {
                                                return new PricingCardBinding((FrameLayout) rootView,
                                                        badgeContainer, cardContent, ivCheck,
                                                        priceBlock, pricingCardRoot, tvBillingNote,
                                                        tvPerMonth, tvPeriod, tvPlanTitle,
                                                        tvPrice, tvSaveBadge);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // Turns the integer ID into its full resource name so the message is readable; a failed
        // lookup always ends here and bind never returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
