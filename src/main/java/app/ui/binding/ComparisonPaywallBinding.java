/*
 * Wraps the view tree of the variant_free_paid_1 layout, exposing its ConstraintLayout root and
 * twenty-one named descendants as typed final fields. Callers either call inflate, which inflates
 * Layouts.variant_free_paid_1 and hands the result to bind, or call bind on a tree they already
 * hold. bind searches for each PaywallIds entry in the same order as the fields and casts each hit
 * to its declared type. It builds the binding through the constructor only when all twenty-one are
 * found. The first id that finds no view ends the search with a NullPointerException carrying that
 * id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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

/** ViewBinding for {@code variant_free_paid_1.xml}. */
public final class ComparisonPaywallBinding implements ViewBinding {

    /**
     * The view object that bind received, cast to ConstraintLayout; getRoot returns this same
     * reference.
     */
    public final ConstraintLayout root;
    /**
     * Every field from here down refers to a view found under root by the PaywallIds entry of the
     * same name; bind throws before construction if any is absent, so none is null on an instance
     * built by bind or inflate.
     */
    public @NonNull final ImageView btnClose;
    public @NonNull final TextView btnStartTrial;
    public @NonNull final LinearLayout compareFeatureHeader;
    public @NonNull final LinearLayout compareRowsContainer;
    public @NonNull final NestedScrollView contentScroll;
    public @NonNull final LinearLayout fixedSection;
    public @NonNull final LinearLayout heroTitleRow;
    public @NonNull final HorizontalScrollView packagesScroll;
    public @NonNull final LinearLayout packagesSection;
    public @NonNull final TextView tvAutoRenewable;
    public @NonNull final TextView tvCancel;
    public @NonNull final TextView tvCompareTitle;
    public @NonNull final TextView tvFeaturesColumnLabel;
    public @NonNull final TextView tvFreeHeader;
    public @NonNull final TextView tvPremium;
    public @NonNull final TextView tvPremiumHeader;
    public @NonNull final TextView tvPrivacyPolicy;
    /**
     * bind casts the view under PaywallIds.tvProBadge to ImageView, so the layout must put an
     * ImageView, or a subclass, under that id.
     */
    public @NonNull final ImageView tvProBadge;
    public @NonNull final TextView tvTerms;
    public @NonNull final TextView tvTitle;
    public @NonNull final TextView tvTrialThenPrice;

    public ComparisonPaywallBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView btnClose,
        @NonNull TextView btnStartTrial,
        @NonNull LinearLayout compareFeatureHeader,
        @NonNull LinearLayout compareRowsContainer,
        @NonNull NestedScrollView contentScroll,
        @NonNull LinearLayout fixedSection,
        @NonNull LinearLayout heroTitleRow,
        @NonNull HorizontalScrollView packagesScroll,
        @NonNull LinearLayout packagesSection,
        @NonNull TextView tvAutoRenewable,
        @NonNull TextView tvCancel,
        @NonNull TextView tvCompareTitle,
        @NonNull TextView tvFeaturesColumnLabel,
        @NonNull TextView tvFreeHeader,
        @NonNull TextView tvPremium,
        @NonNull TextView tvPremiumHeader,
        @NonNull TextView tvPrivacyPolicy,
        @NonNull ImageView tvProBadge,
        @NonNull TextView tvTerms,
        @NonNull TextView tvTitle,
        @NonNull TextView tvTrialThenPrice
    ) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnStartTrial = btnStartTrial;
        this.compareFeatureHeader = compareFeatureHeader;
        this.compareRowsContainer = compareRowsContainer;
        this.contentScroll = contentScroll;
        this.fixedSection = fixedSection;
        this.heroTitleRow = heroTitleRow;
        this.packagesScroll = packagesScroll;
        this.packagesSection = packagesSection;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvCancel = tvCancel;
        this.tvCompareTitle = tvCompareTitle;
        this.tvFeaturesColumnLabel = tvFeaturesColumnLabel;
        this.tvFreeHeader = tvFreeHeader;
        this.tvPremium = tvPremium;
        this.tvPremiumHeader = tvPremiumHeader;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProBadge = tvProBadge;
        this.tvTerms = tvTerms;
        this.tvTitle = tvTitle;
        this.tvTrialThenPrice = tvTrialThenPrice;
    }

    /**
     * Meets the ViewBinding contract by returning the stored root, typed as ConstraintLayout
     * rather than View so callers need no cast.
     */
    @Override
    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the inflater builds no parent-specific layout params for the root, and
     * nothing is attached; the caller adds getRoot to a container later.
     */
    public static @NonNull ComparisonPaywallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull ComparisonPaywallBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent lets the inflater give the root layout params suited to parent, while
        // attachToRoot stays false so the call returns the layout's own root and not parent;
        // attaching is done by hand below, so bind always receives that root.
        View view = inflater.inflate(Layouts.variant_free_paid_1, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns a binding or throws; it never returns null. Example: if root holds every id except
     * PaywallIds.tvCancel, the ten searches before it succeed, id is left at PaywallIds.tvCancel,
     * the break skips the return, and the exception names tvCancel's resource. Ids later in the
     * order are not searched.
     */
    public static @NonNull ComparisonPaywallBinding bind(@NonNull View root) {
        // Set before each search so that, after a break, it still holds the id of the view that
        // was not found.
        int id;
        // Labeled block used as the single failure exit: its last statement returns, so control
        // reaches the lines after it only through a break.
        missingId:
        {
            id = PaywallIds.btnClose;
            // findChildViewById searches root's descendants and gives null when none carries the
            // id. A view that exists but has another class fails on this cast with
            // ClassCastException and never reaches the null check.
            ImageView btnClose = ((ImageView) ViewBindings.findChildViewById(root, id));
            if (btnClose == null) {
                break missingId;
            }

            id = PaywallIds.btnStartTrial;
            TextView btnStartTrial = ((TextView) ViewBindings.findChildViewById(root, id));
            if (btnStartTrial == null) {
                break missingId;
            }

            id = PaywallIds.compareFeatureHeader;
            LinearLayout compareFeatureHeader = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (compareFeatureHeader == null) {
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

            id = PaywallIds.heroTitleRow;
            LinearLayout heroTitleRow = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (heroTitleRow == null) {
                break missingId;
            }

            id = PaywallIds.packagesScroll;
            HorizontalScrollView packagesScroll = ((HorizontalScrollView) ViewBindings.findChildViewById(root, id));
            if (packagesScroll == null) {
                break missingId;
            }

            id = PaywallIds.packagesSection;
            LinearLayout packagesSection = ((LinearLayout) ViewBindings.findChildViewById(root, id));
            if (packagesSection == null) {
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

            id = PaywallIds.tvCompareTitle;
            TextView tvCompareTitle = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvCompareTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvFeaturesColumnLabel;
            TextView tvFeaturesColumnLabel = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvFeaturesColumnLabel == null) {
                break missingId;
            }

            id = PaywallIds.tvFreeHeader;
            TextView tvFreeHeader = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvFreeHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvPremium;
            TextView tvPremium = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvPremium == null) {
                break missingId;
            }

            id = PaywallIds.tvPremiumHeader;
            TextView tvPremiumHeader = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvPremiumHeader == null) {
                break missingId;
            }

            id = PaywallIds.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = PaywallIds.tvProBadge;
            ImageView tvProBadge = ((ImageView) ViewBindings.findChildViewById(root, id));
            if (tvProBadge == null) {
                break missingId;
            }

            id = PaywallIds.tvTerms;
            TextView tvTerms = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvTerms == null) {
                break missingId;
            }

            id = PaywallIds.tvTitle;
            TextView tvTitle = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvTrialThenPrice;
            TextView tvTrialThenPrice = ((TextView) ViewBindings.findChildViewById(root, id));
            if (tvTrialThenPrice == null) {
                break missingId;
            }

            // Root is cast only after every child is found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException even when all lookups succeeded.
            return new ComparisonPaywallBinding(
                (ConstraintLayout) root,
                btnClose,
                btnStartTrial,
                compareFeatureHeader,
                compareRowsContainer,
                contentScroll,
                fixedSection,
                heroTitleRow,
                packagesScroll,
                packagesSection,
                tvAutoRenewable,
                tvCancel,
                tvCompareTitle,
                tvFeaturesColumnLabel,
                tvFreeHeader,
                tvPremium,
                tvPremiumHeader,
                tvPrivacyPolicy,
                tvProBadge,
                tvTerms,
                tvTitle,
                tvTrialThenPrice
            );
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view readably instead of giving a bare integer.
        String missingId = root.getResources().getResourceName(id);
        // The same exception type is thrown for any missing view, so the text after the colon is
        // the only way to tell which one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
