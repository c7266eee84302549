/*
 * Binds the root and twenty child views of the Layouts.variant_benefits_value_prop layout to typed
 * final fields, so callers reach each view without repeating lookups. Either inflate overload
 * inflates that layout and passes its root to bind, and bind can also be called directly on a root
 * inflated elsewhere. bind resolves the children one at a time in a fixed order and constructs the
 * binding only once every id has produced a view; otherwise it throws a NullPointerException
 * naming the first id it could not find. After construction the binding never changes, and getRoot
 * hands back the same root that bind received.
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

import app.resources.Layouts;
import app.resources.PaywallIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds nothing but the view references passed to its constructor, so one instance describes
 * exactly one inflated view tree and keeps those views reachable for as long as the instance is
 * referenced.
 */
public final class BenefitsValuePropBinding implements ViewBinding {
    /**
     * The top-level view given to bind. bind casts it to ConstraintLayout, which is the only check
     * on its type, and getRoot returns this same object.
     */
    public final ConstraintLayout root;
    /**
     * Found under PaywallIds.benefitsGridContainer. This field and each one below is non-null when
     * the binding comes from bind, because bind throws before construction if any lookup returns
     * null.
     */
    @NonNull
    public final LinearLayout benefitsGridContainer;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnStartTrial;
    @NonNull
    public final NestedScrollView contentScroll;
    @NonNull
    public final LinearLayout fixedSection;
    @NonNull
    public final ImageView heroImage;
    /**
     * Typed as plain View, so bind applies no cast to it, and a view of any class under
     * PaywallIds.heroScrim is accepted.
     */
    @NonNull
    public final View heroScrim;
    @NonNull
    public final LinearLayout heroTitleRow;
    /**
     * Bound from PaywallIds.overlay_view, an id whose name differs in spelling from this field, so
     * searching for overlayView will not find the id constant. Like heroScrim, it is held as a
     * plain View with no cast.
     */
    @NonNull
    public final View overlayView;
    @NonNull
    public final HorizontalScrollView packagesScroll;
    @NonNull
    public final LinearLayout packagesSection;
    @NonNull
    public final TextView tvAppName;
    @NonNull
    public final TextView tvAutoRenewable;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvChoosePlan;
    @NonNull
    public final TextView tvHeaderTitle;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvProBadge;
    @NonNull
    public final TextView tvTerms;
    @NonNull
    public final TextView tvTrialThenPrice;

    public BenefitsValuePropBinding(
            ConstraintLayout root,
            LinearLayout benefitsGridContainer,
            ImageView btnClose,
            TextView btnStartTrial,
            NestedScrollView contentScroll,
            LinearLayout fixedSection,
            ImageView heroImage,
            View heroScrim,
            LinearLayout heroTitleRow,
            View overlayView,
            HorizontalScrollView packagesScroll,
            LinearLayout packagesSection,
            TextView tvAppName,
            TextView tvAutoRenewable,
            TextView tvCancel,
            TextView tvChoosePlan,
            TextView tvHeaderTitle,
            TextView tvPrivacyPolicy,
            TextView tvProBadge,
            TextView tvTerms,
            TextView tvTrialThenPrice) {
        this.root = root;
        this.benefitsGridContainer = benefitsGridContainer;
        this.btnClose = btnClose;
        this.btnStartTrial = btnStartTrial;
        this.contentScroll = contentScroll;
        this.fixedSection = fixedSection;
        this.heroImage = heroImage;
        this.heroScrim = heroScrim;
        this.heroTitleRow = heroTitleRow;
        this.overlayView = overlayView;
        this.packagesScroll = packagesScroll;
        this.packagesSection = packagesSection;
        this.tvAppName = tvAppName;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvCancel = tvCancel;
        this.tvChoosePlan = tvChoosePlan;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvProBadge = tvProBadge;
        this.tvTerms = tvTerms;
        this.tvTrialThenPrice = tvTrialThenPrice;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the root's layout_* attributes, and the
     * returned root is detached until the caller adds it to a hierarchy, for example with
     * setContentView(binding.getRoot()).
     */
    @NonNull
    public static BenefitsValuePropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and, if asked, adds the root with addView
     * afterwards. With attachToRoot true, inflate would return parent rather than the layout's own
     * root, and bind would then search parent instead. Passing parent still lets LayoutInflater
     * build layout params that suit that container. When attachToParent is true, parent must be
     * non-null, because addView is called on it.
     */
    @NonNull
    public static BenefitsValuePropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.variant_benefits_value_prop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return BenefitsValuePropBinding.bind(root);
    }

    /**
     * Besides the missing-view case, two failures throw ClassCastException instead. A child whose
     * class does not match its field type fails at its own cast, and a root that is not a
     * ConstraintLayout fails only at the final cast, after all twenty lookups have passed.
     */
    @NonNull
    public static BenefitsValuePropBinding bind(@NonNull View root) {
        // Each child is looked up by id; the first missing one is reported by its resource name.
        int viewId;
        // viewId is set just before each lookup and never changed afterwards, so when a lookup
        // returns null it still holds the failed id. Trace: if the first eleven lookups succeed
        // and tvAppName is absent, viewId equals PaywallIds.tvAppName, the eight later lookups
        // never run, and control drops through the closing braces to the throw.
        viewId = PaywallIds.benefitsGridContainer;
        // ViewBindings.findChildViewById searches the views beneath root, skipping root itself,
        // and yields null when none carries the id.
        LinearLayout benefitsGridContainer = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
        if (benefitsGridContainer != null) {
            viewId = PaywallIds.btnClose;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(root, viewId);
            if (btnClose != null) {
                viewId = PaywallIds.btnStartTrial;
                TextView btnStartTrial = (TextView) ViewBindings.findChildViewById(root, viewId);
                if (btnStartTrial != null) {
                    viewId = PaywallIds.contentScroll;
                    NestedScrollView contentScroll = (NestedScrollView) ViewBindings.findChildViewById(root, viewId);
                    if (contentScroll != null) {
                        viewId = PaywallIds.fixedSection;
                        LinearLayout fixedSection = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                        if (fixedSection != null) {
                            viewId = PaywallIds.heroImage;
                            ImageView heroImage = (ImageView) ViewBindings.findChildViewById(root, viewId);
                            if (heroImage != null) {
                                viewId = PaywallIds.heroScrim;
                                View heroScrim = ViewBindings.findChildViewById(root, viewId);
                                if (heroScrim != null) {
                                    viewId = PaywallIds.heroTitleRow;
                                    LinearLayout heroTitleRow = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                    if (heroTitleRow != null) {
                                        viewId = PaywallIds.overlay_view;
                                        View overlayView = ViewBindings.findChildViewById(root, viewId);
                                        if (overlayView != null) {
                                            viewId = PaywallIds.packagesScroll;
                                            HorizontalScrollView packagesScroll = (HorizontalScrollView) ViewBindings.findChildViewById(root, viewId);
                                            if (packagesScroll != null) {
                                                viewId = PaywallIds.packagesSection;
                                                LinearLayout packagesSection = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                                if (packagesSection != null) {
                                                    viewId = PaywallIds.tvAppName;
                                                    TextView tvAppName = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                    if (tvAppName != null) {
                                                        viewId = PaywallIds.tvAutoRenewable;
                                                        TextView tvAutoRenewable = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                        if (tvAutoRenewable != null) {
                                                            viewId = PaywallIds.tvCancel;
                                                            TextView tvCancel = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                            if (tvCancel != null) {
                                                                viewId = PaywallIds.tvChoosePlan;
                                                                TextView tvChoosePlan = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                if (tvChoosePlan != null) {
                                                                    viewId = PaywallIds.tvHeaderTitle;
                                                                    TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                    if (tvHeaderTitle != null) {
                                                                        viewId = PaywallIds.tvPrivacyPolicy;
                                                                        TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                        if (tvPrivacyPolicy != null) {
                                                                            viewId = PaywallIds.tvProBadge;
                                                                            TextView tvProBadge = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                            if (tvProBadge != null) {
                                                                                viewId = PaywallIds.tvTerms;
                                                                                TextView tvTerms = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                if (tvTerms != null) {
                                                                                    viewId = PaywallIds.tvTrialThenPrice;
                                                                                    TextView tvTrialThenPrice = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                    if (tvTrialThenPrice != null) {
                                                                                        // Reached only when all twenty lookups have returned
                                                                                        // views. Casting root here means a wrong root type
                                                                                        // is detected only after every child has been found.
                                                                                        return new BenefitsValuePropBinding(
                                                                                                (ConstraintLayout) root,
                                                                                                benefitsGridContainer,
                                                                                                btnClose,
                                                                                                btnStartTrial,
                                                                                                contentScroll,
                                                                                                fixedSection,
                                                                                                heroImage,
                                                                                                heroScrim,
                                                                                                heroTitleRow,
                                                                                                overlayView,
                                                                                                packagesScroll,
                                                                                                packagesSection,
                                                                                                tvAppName,
                                                                                                tvAutoRenewable,
                                                                                                tvCancel,
                                                                                                tvChoosePlan,
                                                                                                tvHeaderTitle,
                                                                                                tvPrivacyPolicy,
                                                                                                tvProBadge,
                                                                                                tvTerms,
                                                                                                tvTrialThenPrice);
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
        // Runs only after a lookup has returned null. getResourceName turns viewId into its full
        // package:type/entry name for the message, and it can itself throw
        // Resources.NotFoundException if root's resources do not define that id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    /**
     * Narrows ViewBinding.getRoot's View return type to ConstraintLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
