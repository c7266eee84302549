/*
 * Wraps the view tree of the variant_free_paid_2 layout, exposing its ConstraintLayout root and
 * twenty-six named descendants as typed final fields. inflate builds the tree from
 * Layouts.variant_free_paid_2 and passes it to bind, which can also take a tree the caller already
 * holds. bind searches root for each PaywallIds entry in the same order as the fields, casting
 * each result. It constructs the binding only after all twenty-six are found; otherwise it throws
 * a NullPointerException naming the first id that matched no view. proColumnHighlight alone is
 * kept as a plain View and needs no cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/** ViewBinding for {@code variant_free_paid_2.xml}. */
public final class PlanPaywallBinding implements ViewBinding {

    /**
     * Holds the exact view object given to bind, cast to ConstraintLayout; getRoot hands back this
     * reference.
     */
    public final ConstraintLayout root;
    /**
     * Each field below is filled by bind from the PaywallIds entry of the same name, and bind
     * throws before construction if any lookup fails, so an instance from bind or inflate holds no
     * null view.
     */
    public @NonNull final FrameLayout annualCellWrap;
    public @NonNull final ImageView btnClose;
    public @NonNull final TextView btnContinue;
    public @NonNull final LinearLayout compareRowsContainer;
    public @NonNull final NestedScrollView contentScroll;
    public @NonNull final LinearLayout fixedSection;
    public @NonNull final LinearLayout planSegmentContainer;
    /**
     * Typed only as View, so any view class may carry this id in the layout; callers get View
     * methods only unless they cast it themselves.
     */
    public @NonNull final View proColumnHighlight;
    public @NonNull final LinearLayout ratingSection;
    public @NonNull final FrameLayout saveTagContainer;
    public @NonNull final FrameLayout singlePlanCardContainer;
    public @NonNull final LinearLayout starRow;
    public @NonNull final TextView tvAutoRenewable;
    public @NonNull final TextView tvCancel;
    public @NonNull final TextView tvDisclaimer;
    public @NonNull final TextView tvFeaturesHeading;
    public @NonNull final TextView tvFreeHeader;
    public @NonNull final TextView tvHeadline;
    public @NonNull final TextView tvPriceLine;
    public @NonNull final TextView tvPrivacyPolicy;
    public @NonNull final TextView tvProHeader;
    public @NonNull final TextView tvSaveTag;
    public @NonNull final TextView tvSegmentAnnual;
    public @NonNull final TextView tvSegmentMonthly;
    public @NonNull final TextView tvSocialProof;
    public @NonNull final TextView tvTerms;

    public PlanPaywallBinding(
        @NonNull ConstraintLayout root,
        @NonNull FrameLayout annualCellWrap,
        @NonNull ImageView btnClose,
        @NonNull TextView btnContinue,
        @NonNull LinearLayout compareRowsContainer,
        @NonNull NestedScrollView contentScroll,
        @NonNull LinearLayout fixedSection,
        @NonNull LinearLayout planSegmentContainer,
        @NonNull View proColumnHighlight,
        @NonNull LinearLayout ratingSection,
        @NonNull FrameLayout saveTagContainer,
        @NonNull FrameLayout singlePlanCardContainer,
        @NonNull LinearLayout starRow,
        @NonNull TextView tvAutoRenewable,
        @NonNull TextView tvCancel,
        @NonNull TextView tvDisclaimer,
        @NonNull TextView tvFeaturesHeading,
        @NonNull TextView tvFreeHeader,
        @NonNull TextView tvHeadline,
        @NonNull TextView tvPriceLine,
        @NonNull TextView tvPrivacyPolicy,
        @NonNull TextView tvProHeader,
        @NonNull TextView tvSaveTag,
        @NonNull TextView tvSegmentAnnual,
        @NonNull TextView tvSegmentMonthly,
        @NonNull TextView tvSocialProof,
        @NonNull TextView tvTerms
    ) {
        this.root = root;
        this.annualCellWrap = annualCellWrap;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.compareRowsContainer = compareRowsContainer;
        this.contentScroll = contentScroll;
        this.fixedSection = fixedSection;
        this.planSegmentContainer = planSegmentContainer;
        this.proColumnHighlight = proColumnHighlight;
        this.ratingSection = ratingSection;
        this.saveTagContainer = saveTagContainer;
        this.singlePlanCardContainer = singlePlanCardContainer;
        this.starRow = starRow;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvCancel = tvCancel;
        this.tvDisclaimer = tvDisclaimer;
        this.tvFeaturesHeading = tvFeaturesHeading;
        this.tvFreeHeader = tvFreeHeader;
        this.tvHeadline = tvHeadline;
        this.tvPriceLine = tvPriceLine;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProHeader = tvProHeader;
        this.tvSaveTag = tvSaveTag;
        this.tvSegmentAnnual = tvSegmentAnnual;
        this.tvSegmentMonthly = tvSegmentMonthly;
        this.tvSocialProof = tvSocialProof;
        this.tvTerms = tvTerms;
    }

    /**
     * Satisfies ViewBinding by returning the root from construction, with the narrower
     * ConstraintLayout type so callers can use it without a cast.
     */
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent and without attaching, so the root receives no layout params from
     * a container; the caller places getRoot wherever needed.
     */
    public static @NonNull PlanPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull PlanPaywallBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // The parent is given only so the inflater can build layout params of parent's type for
        // the root; attachToRoot is false so this call returns the layout's root and not parent,
        // which is what bind must search.
        View view = inflater.inflate(Layouts.variant_free_paid_2, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binding runs after any attach, so the views are already in parent's tree when the fields
        // are filled.
        return bind(view);
    }

    /**
     * Returns a fully filled binding or throws; null is never returned. Example: if root lacks
     * both PaywallIds.tvSaveTag and PaywallIds.tvTerms, the first twenty-one searches,
     * annualCellWrap through tvProHeader, succeed, tvSaveTag's search is the first to give null,
     * and the message names tvSaveTag. tvTerms is never searched, so only the first missing view
     * in this order is reported.
     */
    public static @NonNull PlanPaywallBinding bind(@NonNull View root) {
        // Updated before every search, so after a break it holds the id whose lookup came back
        // empty, which the error message relies on.
        int id;
        // Labeled block acting as a single exit for all failed lookups; because the block ends in
        // a return, control falls past it only through a break.
        missingId:
        {
            id = PaywallIds.annualCellWrap;
            // findChildViewById searches the descendants of root and yields null when no view has
            // the id. A found view of a different class throws ClassCastException at this cast
            // rather than taking the break.
            FrameLayout annualCellWrap = ((FrameLayout) ViewBindings.findChildViewById(root, id));
            if (annualCellWrap == null) {
                break missingId;
            }

            id = PaywallIds.btnClose;
            ImageView btnClose = ((ImageView) ViewBindings.findChildViewById(root, id));
            if (btnClose == null) {
                break missingId;
            }

            id = PaywallIds.btnContinue;
            TextView btnContinue = ((TextView) ViewBindings.findChildViewById(root, id));
            if (btnContinue == null) {
                break missingId;
            }

            id = PaywallIds.compareRowsContainer;
            LinearLayout compareRowsContainer = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (compareRowsContainer == null) {
                break missingId;
            }

            id = PaywallIds.contentScroll;
            NestedScrollView contentScroll = ((NestedScrollView) ViewBindings.findChildViewById(root, id));
            if (contentScroll == null) {
                break missingId;
            }

            id = PaywallIds.fixedSection;
            LinearLayout fixedSection = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (fixedSection == null) {
                break missingId;
            }

            id = PaywallIds.planSegmentContainer;
            LinearLayout planSegmentContainer = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (planSegmentContainer == null) {
                break missingId;
            }

            id = PaywallIds.proColumnHighlight;
            // No cast here, so this lookup can fail only by finding nothing, never by a type
            // mismatch.
            View proColumnHighlight = ViewBindings.findChildViewById(root, id);
            if (proColumnHighlight == null) {
                break missingId;
            }

            id = PaywallIds.ratingSection;
            LinearLayout ratingSection = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (ratingSection == null) {
                break missingId;
            }

            id = PaywallIds.saveTagContainer;
            FrameLayout saveTagContainer = ((FrameLayout) ViewBindings.findChildViewById(root, id));
            if (saveTagContainer == null) {
                break missingId;
            }

            id = PaywallIds.singlePlanCardContainer;
            FrameLayout singlePlanCardContainer = ((FrameLayout) ViewBindings.findChildViewById(
                root,
                id
            ));
            if (singlePlanCardContainer == null) {
                break missingId;
            }

            id = PaywallIds.starRow;
            LinearLayout starRow = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (starRow == null) {
                break missingId;
            }

            id = PaywallIds.tvAutoRenewable;
            TextView tvAutoRenewable = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvAutoRenewable == null) {
                break missingId;
            }

            id = PaywallIds.tvCancel;
            TextView tvCancel = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvCancel == null) {
                break missingId;
            }

            id = PaywallIds.tvDisclaimer;
            TextView tvDisclaimer = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvDisclaimer == null) {
                break missingId;
            }

            id = PaywallIds.tvFeaturesHeading;
            TextView tvFeaturesHeading = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvFeaturesHeading == null) {
                break missingId;
            }

            id = PaywallIds.tvFreeHeader;
            TextView tvFreeHeader = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvFreeHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvHeadline;
            TextView tvHeadline = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvHeadline == null) {
                break missingId;
            }

            id = PaywallIds.tvPriceLine;
            TextView tvPriceLine = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvPriceLine == null) {
                break missingId;
            }

            id = PaywallIds.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = PaywallIds.tvProHeader;
            TextView tvProHeader = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvProHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvSaveTag;
            TextView tvSaveTag = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvSaveTag == null) {
                break missingId;
            }

            id = PaywallIds.tvSegmentAnnual;
            TextView tvSegmentAnnual = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvSegmentAnnual == null) {
                break missingId;
            }

            id = PaywallIds.tvSegmentMonthly;
            TextView tvSegmentMonthly = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvSegmentMonthly == null) {
                break missingId;
            }

            id = PaywallIds.tvSocialProof;
            TextView tvSocialProof = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvSocialProof == null) {
                break missingId;
            }

            id = PaywallIds.tvTerms;
            TextView tvTerms = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvTerms == null) {
                break missingId;
            }

            // Root is cast last, only after all twenty-six children are found; a root that is not
            // a ConstraintLayout throws ClassCastException here.
            return new PlanPaywallBinding(
                (ConstraintLayout) root,
                annualCellWrap,
                btnClose,
                btnContinue,
                compareRowsContainer,
                contentScroll,
                fixedSection,
                planSegmentContainer,
                proColumnHighlight,
                ratingSection,
                saveTagContainer,
                singlePlanCardContainer,
                starRow,
                tvAutoRenewable,
                tvCancel,
                tvDisclaimer,
                tvFeaturesHeading,
                tvFreeHeader,
                tvHeadline,
                tvPriceLine,
                tvPrivacyPolicy,
                tvProHeader,
                tvSaveTag,
                tvSegmentAnnual,
                tvSegmentMonthly,
                tvSocialProof,
                tvTerms
            );
        }
        // Resolves the leftover id to its package:type/entry resource name, so the failure message
        // shows which layout entry is missing rather than a raw number.
        String missingId = root.getResources().getResourceName(id);
        // Every missing view throws this same exception type, so only the message text tells the
        // views apart.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
