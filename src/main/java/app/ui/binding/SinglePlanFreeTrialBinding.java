/*
 * Collects every view of the single-plan free-trial paywall layout into one holder, so screen code
 * can reach them as typed fields. The inflate methods inflate that layout and hand the root to
 * bind, and bind can also be called on a root inflated elsewhere. bind runs 27 child lookups in a
 * fixed order, casts each match to its declared type, and ends in the constructor, which stores
 * the views unchanged. Construction through bind gives rootLayout and rootView the same
 * ConstraintLayout, and getRoot returns rootLayout. Any absent child stops binding with a
 * NullPointerException naming that child's resource.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnotec.inapp.sdk.ui.components.AmbientGlowView;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class SinglePlanFreeTrialBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind fills it with the same object as rootView, so either field
     * reaches the whole layout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final AmbientGlowView ambientView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnStartFreeTrial;

    @NonNull
    public final LinearLayout compareRowsContainer;

    @NonNull
    public final LinearLayout compareTableHeader;

    @NonNull
    public final NestedScrollView contentScroll;

    @NonNull
    public final FrameLayout ctaContainer;

    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final LinearLayout fixedSection;

    /**
     * A Guideline is a ConstraintLayout helper that positions other views and draws nothing
     * itself. It is still bound like any other child and must be present.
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
    public final ImageView ivProCrown;

    @NonNull
    public final ConstraintLayout llLinks;

    @NonNull
    public final LinearLayout proBadgeContainer;

    /**
     * Differs from rootLayout only when the constructor is called directly; bind passes the cast
     * root for both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView tvAutoRenewable;

    @NonNull
    public final TextView tvCancelAnytimeMessage;

    @NonNull
    public final TextView tvFreeHeader;

    @NonNull
    public final TextView tvHeaderSubtitle;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvProBadge;

    @NonNull
    public final TextView tvSubscriptionDetails;

    @NonNull
    public final TextView tvTerms;

    @NonNull
    public final TextView tvTrialThenPrice;

    /**
     * Takes the views in field order, with rootLayout first and rootView nineteenth. Callers
     * building it by hand must keep that order, since several neighbouring parameters share a type
     * and a swap still compiles.
     */
    public SinglePlanFreeTrialBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AmbientGlowView ambientView, @NonNull ImageView btnClose,
            @NonNull TextView btnStartFreeTrial, @NonNull LinearLayout compareRowsContainer,
            @NonNull LinearLayout compareTableHeader, @NonNull NestedScrollView contentScroll,
            @NonNull FrameLayout ctaContainer, @NonNull View divider1, @NonNull View divider2,
            @NonNull LinearLayout fixedSection, @NonNull Guideline guidelineHorizontal50,
            @NonNull ImageView ivCtaArrow, @NonNull ImageView ivHeroBadgeFill,
            @NonNull ImageView ivHeroBadgeOverlay, @NonNull ImageView ivProCrown,
            @NonNull ConstraintLayout llLinks, @NonNull LinearLayout proBadgeContainer,
            @NonNull ConstraintLayout rootView, @NonNull TextView tvAutoRenewable,
            @NonNull TextView tvCancelAnytimeMessage, @NonNull TextView tvFreeHeader,
            @NonNull TextView tvHeaderSubtitle, @NonNull TextView tvHeaderTitle,
            @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvProBadge,
            @NonNull TextView tvSubscriptionDetails, @NonNull TextView tvTerms,
            @NonNull TextView tvTrialThenPrice) {
        // Assignments store references only and nothing is validated, so nulls passed to a
        // hand-built instance stay null despite the annotations.
        this.rootLayout = rootLayout;
        this.ambientView = ambientView;
        this.btnClose = btnClose;
        this.btnStartFreeTrial = btnStartFreeTrial;
        this.compareRowsContainer = compareRowsContainer;
        this.compareTableHeader = compareTableHeader;
        this.contentScroll = contentScroll;
        this.ctaContainer = ctaContainer;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.fixedSection = fixedSection;
        this.guidelineHorizontal50 = guidelineHorizontal50;
        this.ivCtaArrow = ivCtaArrow;
        this.ivHeroBadgeFill = ivHeroBadgeFill;
        this.ivHeroBadgeOverlay = ivHeroBadgeOverlay;
        this.ivProCrown = ivProCrown;
        this.llLinks = llLinks;
        this.proBadgeContainer = proBadgeContainer;
        this.rootView = rootView;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvCancelAnytimeMessage = tvCancelAnytimeMessage;
        this.tvFreeHeader = tvFreeHeader;
        this.tvHeaderSubtitle = tvHeaderSubtitle;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProBadge = tvProBadge;
        this.tvSubscriptionDetails = tvSubscriptionDetails;
        this.tvTerms = tvTerms;
        this.tvTrialThenPrice = tvTrialThenPrice;
    }

    /**
     * Returns rootLayout rather than rootView. After bind the two are the same view, so the choice
     * only matters for hand-built instances.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SinglePlanFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no layout params from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SinglePlanFreeTrialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when present, only supplies layout params here. Attaching is done separately
        // with addView, so attachToParent true needs a non-null parent, and bind always receives
        // the inflated root itself.
        View root = inflater.inflate(Layouts.variant_single_plan_freetrial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Routing through bind means roots inflated here and roots passed in from elsewhere go
        // through the same checks.
        return bind(root);
    }

    @NonNull
    public static SinglePlanFreeTrialBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id for the error below.
        int id;
        // Each lookup sets id before searching, so when the block is left by break, id holds
        // exactly the view that was not found. Lookups run in the order below, and only the first
        // missing view is reported.
        missingId: {
            id = PaywallIds.ambientView;
            // A view with this id but a different class throws ClassCastException here instead of
            // the missing-view error. The same holds for every typed cast that follows.
            AmbientGlowView ambientView = (AmbientGlowView) ViewBindings.findChildViewById(rootView, id);
            if (ambientView == null) {
                break missingId;
            }

            id = PaywallIds.btnClose;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = PaywallIds.btnStartFreeTrial;
            TextView btnStartFreeTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStartFreeTrial == null) {
                break missingId;
            }

            id = PaywallIds.compareRowsContainer;
            LinearLayout compareRowsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (compareRowsContainer == null) {
                break missingId;
            }

            id = PaywallIds.compareTableHeader;
            LinearLayout compareTableHeader = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (compareTableHeader == null) {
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
            // No cast is applied to either divider, so a view of any class under these ids is
            // accepted.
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

            // The id constant keeps its underscore name while the field uses camel case.
            id = PaywallIds.guideline_horizontal_50;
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

            id = PaywallIds.ivProCrown;
            ImageView ivProCrown = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivProCrown == null) {
                break missingId;
            }

            id = PaywallIds.llLinks;
            ConstraintLayout llLinks = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (llLinks == null) {
                break missingId;
            }

            id = PaywallIds.proBadgeContainer;
            LinearLayout proBadgeContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (proBadgeContainer == null) {
                break missingId;
            }

            // The root is cast partway through the lookups. Example: with a root that is not a
            // ConstraintLayout, a missing proBadgeContainer still yields the NullPointerException,
            // because its lookup comes before this line. A missing tvTerms is never reached,
            // because a ClassCastException is thrown here first.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = PaywallIds.tvAutoRenewable;
            TextView tvAutoRenewable = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAutoRenewable == null) {
                break missingId;
            }

            id = PaywallIds.tvCancelAnytimeMessage;
            TextView tvCancelAnytimeMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAnytimeMessage == null) {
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

            id = PaywallIds.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = PaywallIds.tvProBadge;
            TextView tvProBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProBadge == null) {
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

            // The root is passed twice, once cast again as rootLayout and once as root for
            // rootView, so both fields refer to the same object.
            return new SinglePlanFreeTrialBinding((ConstraintLayout) rootView, ambientView, btnClose,
                    btnStartFreeTrial, compareRowsContainer, compareTableHeader, contentScroll,
                    ctaContainer, divider1, divider2, fixedSection, guidelineHorizontal50,
                    ivCtaArrow, ivHeroBadgeFill, ivHeroBadgeOverlay, ivProCrown, llLinks,
                    proBadgeContainer, root, tvAutoRenewable, tvCancelAnytimeMessage, tvFreeHeader,
                    tvHeaderSubtitle, tvHeaderTitle, tvPrivacyPolicy, tvProBadge,
                    tvSubscriptionDetails, tvTerms, tvTrialThenPrice);
        }
        // getResourceName converts the numeric id into the resource's full package, type and entry
        // name, so the message identifies the missing view by name instead of by an integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
