/*
 * Holds typed references to the views of the variant_multi_plan_compare layout, so code driving
 * the screen reaches each one without its own lookup. inflate builds the view tree and passes its
 * root to bind, and bind can also run on a tree inflated elsewhere. bind resolves each required
 * descendant by id in a fixed order. It stops at the first id it cannot find and throws with that
 * id's resource name; otherwise it returns an instance whose final fields are all set. The root
 * ConstraintLayout is stored twice, as root and as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import app.resources.Layouts;
import app.resources.PaywallIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiPlanCompareBinding implements ViewBinding {
    /**
     * Returned by getRoot; it holds the same object as rootView, since bind feeds two casts of the
     * same root view into the constructor.
     */
    public final ConstraintLayout root;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnStartFreeTrial;

    @NonNull
    public final ConstraintLayout compareFeatureHeader;

    @NonNull
    public final LinearLayout compareRowsContainer;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final FrameLayout ctaContainer;

    /**
     * Typed as plain View, like divider2 and view, so bind does no cast for it and any view type
     * carrying this id is accepted.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final LinearLayout fixedSection;

    /**
     * Bound from the id guideline_horizontal_50; the field and id names differ, so renaming either
     * requires the matching change in bind.
     */
    @NonNull
    public final Guideline guidelineHorizontal50;

    @NonNull
    public final ImageView ivCtaArrow;

    @NonNull
    public final ImageView ivHeroBadgeFill;

    @NonNull
    public final ImageView ivHeroBadgeOverlay;

    @NonNull
    public final LinearLayout layoutHeading;

    @NonNull
    public final ConstraintLayout llLinks;

    @NonNull
    public final HorizontalScrollView packagesScroll;

    @NonNull
    public final LinearLayout packagesSection;

    /**
     * Never looked up by id: bind casts the root itself into this field, making it the same object
     * as root.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAutoRenewable;

    @NonNull
    public final TextView tvBenefitTitle;

    @NonNull
    public final TextView tvFreeHeader;

    @NonNull
    public final TextView tvHeaderSubtitle;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final TextView tvPremiumHeader;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvSubscriptionDetails;

    @NonNull
    public final TextView tvTerms;

    @NonNull
    public final TextView tvTrialThenPrice;

    @NonNull
    public final View view;

    /**
     * Assigns without checks, trusting bind to supply non-null views. Of the thirty parameters,
     * four are ConstraintLayout (root first, rootView nineteenth), eleven are TextView and three
     * are plain View, so a swapped argument in bind compiles and quietly puts views in the wrong
     * fields.
     */
    public MultiPlanCompareBinding(@NonNull ConstraintLayout root,
            @NonNull ImageView btnClose, @NonNull TextView btnStartFreeTrial,
            @NonNull ConstraintLayout compareFeatureHeader,
            @NonNull LinearLayout compareRowsContainer, @NonNull NestedScrollView contentScroll,
            @NonNull FrameLayout ctaContainer, @NonNull View divider1, @NonNull View divider2,
            @NonNull LinearLayout fixedSection, @NonNull Guideline guidelineHorizontal50,
            @NonNull ImageView ivCtaArrow, @NonNull ImageView ivHeroBadgeFill,
            @NonNull ImageView ivHeroBadgeOverlay, @NonNull LinearLayout layoutHeading,
            @NonNull ConstraintLayout llLinks, @NonNull HorizontalScrollView packagesScroll,
            @NonNull LinearLayout packagesSection, @NonNull ConstraintLayout rootView,
            @NonNull TextView tvAutoRenewable, @NonNull TextView tvBenefitTitle,
            @NonNull TextView tvFreeHeader, @NonNull TextView tvHeaderSubtitle,
            @NonNull TextView tvHeaderTitle, @NonNull TextView tvPremiumHeader,
            @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvSubscriptionDetails,
            @NonNull TextView tvTerms, @NonNull TextView tvTrialThenPrice, @NonNull View view) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnStartFreeTrial = btnStartFreeTrial;
        this.compareFeatureHeader = compareFeatureHeader;
        this.compareRowsContainer = compareRowsContainer;
        this.contentScroll = contentScroll;
        this.ctaContainer = ctaContainer;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.fixedSection = fixedSection;
        this.guidelineHorizontal50 = guidelineHorizontal50;
        this.ivCtaArrow = ivCtaArrow;
        this.ivHeroBadgeFill = ivHeroBadgeFill;
        this.ivHeroBadgeOverlay = ivHeroBadgeOverlay;
        this.layoutHeading = layoutHeading;
        this.llLinks = llLinks;
        this.packagesScroll = packagesScroll;
        this.packagesSection = packagesSection;
        this.rootView = rootView;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvBenefitTitle = tvBenefitTitle;
        this.tvFreeHeader = tvFreeHeader;
        this.tvHeaderSubtitle = tvHeaderSubtitle;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvPremiumHeader = tvPremiumHeader;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvSubscriptionDetails = tvSubscriptionDetails;
        this.tvTerms = tvTerms;
        this.tvTrialThenPrice = tvTrialThenPrice;
        this.view = view;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as rootView, typed as ConstraintLayout so callers need no cast.
        return root;
    }

    @NonNull
    public static MultiPlanCompareBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MultiPlanCompareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the call returns the layout's root rather than the parent; a given
        // parent is still used to build that root's layout params.
        View root = inflater.inflate(Layouts.variant_multi_plan_compare, parent, false);
        if (attachToParent) {
            // A null parent is only allowed when attachToParent is false. Otherwise the root is
            // added as the parent's last child before bind runs.
            parent.addView(root);
        }
        // Runs after attachment, so a missing id throws with the root already added to the parent.
        return bind(root);
    }

    @NonNull
    public static MultiPlanCompareBinding bind(@NonNull View rootView) {
        // Records which id is being looked up, so that after a failed lookup the message below
        // names that id and not a later one.
        int id;
        // Each miss breaks out of this labeled block, bypassing the return and reaching the throw;
        // the constructor runs only if every lookup finds its view.
        missingId: {
            // Lookups go in this fixed order and stop at the first miss, so if both btnClose and
            // view are absent, only btnClose is reported.
            id = PaywallIds.btnClose;
            // findChildViewById looks below rootView, never at rootView itself. If the found view
            // has another type, the cast throws ClassCastException rather than the missing-view
            // error.
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = PaywallIds.btnStartFreeTrial;
            TextView btnStartFreeTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStartFreeTrial == null) {
                break missingId;
            }

            id = PaywallIds.compareFeatureHeader;
            ConstraintLayout compareFeatureHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (compareFeatureHeader == null) {
                break missingId;
            }

            id = PaywallIds.compareRowsContainer;
            LinearLayout compareRowsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (compareRowsContainer == null) {
                break missingId;
            }

            id = PaywallIds.contentScroll;
            NestedScrollView contentScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = PaywallIds.ctaContainer;
            FrameLayout ctaContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (ctaContainer == null) {
                break missingId;
            }

            id = PaywallIds.divider1;
            // No cast: any view type with this id passes, and only its absence fails.
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = PaywallIds.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = PaywallIds.fixedSection;
            LinearLayout fixedSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (fixedSection == null) {
                break missingId;
            }

            id = PaywallIds.guideline_horizontal_50;
            // The cast requires the view under this id to be a ConstraintLayout Guideline; any
            // other type throws here.
            Guideline guidelineHorizontal50 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guidelineHorizontal50 == null) {
                break missingId;
            }

            id = PaywallIds.ivCtaArrow;
            ImageView ivCtaArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCtaArrow == null) {
                break missingId;
            }

            id = PaywallIds.ivHeroBadgeFill;
            ImageView ivHeroBadgeFill = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHeroBadgeFill == null) {
                break missingId;
            }

            id = PaywallIds.ivHeroBadgeOverlay;
            ImageView ivHeroBadgeOverlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivHeroBadgeOverlay == null) {
                break missingId;
            }

            id = PaywallIds.layoutHeading;
            LinearLayout layoutHeading = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHeading == null) {
                break missingId;
            }

            id = PaywallIds.llLinks;
            ConstraintLayout llLinks = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (llLinks == null) {
                break missingId;
            }

            id = PaywallIds.packagesScroll;
            HorizontalScrollView packagesScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (packagesScroll == null) {
                break missingId;
            }

            id = PaywallIds.packagesSection;
            LinearLayout packagesSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (packagesSection == null) {
                break missingId;
            }

            // The root is cast, not searched for. A root that is not a ConstraintLayout throws
            // ClassCastException here, but only once the seventeen lookups above have succeeded.
            ConstraintLayout rootView_ = (ConstraintLayout) rootView;

            id = PaywallIds.tvAutoRenewable;
            TextView tvAutoRenewable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRenewable == null) {
                break missingId;
            }

            id = PaywallIds.tvBenefitTitle;
            TextView tvBenefitTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvFreeHeader;
            TextView tvFreeHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFreeHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvHeaderSubtitle;
            TextView tvHeaderSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderSubtitle == null) {
                break missingId;
            }

            id = PaywallIds.tvHeaderTitle;
            TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvPremiumHeader;
            TextView tvPremiumHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPremiumHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = PaywallIds.tvSubscriptionDetails;
            TextView tvSubscriptionDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionDetails == null) {
                break missingId;
            }

            id = PaywallIds.tvTerms;
            TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            id = PaywallIds.tvTrialThenPrice;
            TextView tvTrialThenPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTrialThenPrice == null) {
                break missingId;
            }

            id = PaywallIds.view;
            // Last lookup; a tree missing only this view still throws, after every other reference
            // has been resolved.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            // The first argument and rootView_ are two casts of one object, so the root and
            // rootView fields refer to the same ConstraintLayout.
            return new MultiPlanCompareBinding((ConstraintLayout) rootView, btnClose,
                    btnStartFreeTrial, compareFeatureHeader, compareRowsContainer, contentScroll,
                    ctaContainer, divider1, divider2, fixedSection, guidelineHorizontal50,
                    ivCtaArrow, ivHeroBadgeFill, ivHeroBadgeOverlay, layoutHeading, llLinks,
                    packagesScroll, packagesSection, rootView_, tvAutoRenewable, tvBenefitTitle,
                    tvFreeHeader, tvHeaderSubtitle, tvHeaderTitle, tvPremiumHeader, tvPrivacyPolicy,
                    tvSubscriptionDetails, tvTerms, tvTrialThenPrice, view);
        }
        // Only reached through a break. getResourceName turns the numeric id into its
        // package:type/entry name, so a tree lacking tvTerms yields a message ending in that
        // view's resource name rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException, so a caller catching that type also catches a layout
        // that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
