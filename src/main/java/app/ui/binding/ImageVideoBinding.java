/*
 * Holds typed references to the views of the coordinator_variant_image_video layout, so callers
 * reach each view without a lookup of their own. Callers get an instance from inflate, which
 * builds the view tree and passes its root to bind, or by calling bind on a tree inflated
 * elsewhere. bind resolves every required descendant by id in a fixed order and wraps three step
 * views in their own binding classes. It then either returns an instance with every final field
 * filled or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.resources.Layouts;
import app.resources.PaywallIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageVideoBinding implements ViewBinding {
    /**
     * Top-level view handed back by getRoot; bind passes one cast of the root view both here and
     * to imageVideoRoot, so the two fields hold the same object.
     */
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout benefitsListContainer;

    @NonNull
    public final NestedScrollView bodyScroll;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnStartTrial;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final LinearLayout footerSection;

    @NonNull
    public final ConstraintLayout heroContainer;

    @NonNull
    public final ImageView heroImage;

    @NonNull
    public final FrameLayout heroMediaStack;

    @NonNull
    public final TextureView heroVideo;

    /**
     * Filled without any id lookup: bind casts the root view itself into this field, making it
     * identical to rootView.
     */
    @NonNull
    public final CoordinatorLayout imageVideoRoot;

    @NonNull
    public final LinearLayout legalLinksRow;

    @NonNull
    public final HorizontalScrollView packagesScroll;

    @NonNull
    public final LinearLayout packagesSection;

    @NonNull
    public final ConstraintLayout pinnedHeader;

    /**
     * Like stepReminder and stepToday, this holds a nested binding built over the view found under
     * its id, so that step's inner views are reached through this object rather than as fields of
     * this class.
     */
    @NonNull
    public final TrialStep3Binding stepCharge;

    @NonNull
    public final TrialStep2Binding stepReminder;

    @NonNull
    public final TrialStep1Binding stepToday;

    @NonNull
    public final LinearLayout timelineColumn;

    @NonNull
    public final TextView tvBillingSummary;

    @NonNull
    public final TextView tvCancelAnytime;

    @NonNull
    public final TextView tvChoosePlanTitle;

    @NonNull
    public final TextView tvCollapsedTitle;

    @NonNull
    public final TextView tvHeaderTitle;

    @NonNull
    public final TextView tvLegal;

    @NonNull
    public final TextView tvPrivacyPolicy;

    @NonNull
    public final TextView tvTerms;

    /**
     * Assigns every reference as given and checks nothing; bind is the path that ensures none is
     * null. Most parameters share a type with several others (nine are TextView), so a misordered
     * argument in bind still compiles and silently puts views into the wrong fields.
     */
    public ImageVideoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull LinearLayout benefitsListContainer, @NonNull NestedScrollView bodyScroll,
            @NonNull ImageView btnClose, @NonNull TextView btnStartTrial,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout footerSection,
            @NonNull ConstraintLayout heroContainer, @NonNull ImageView heroImage,
            @NonNull FrameLayout heroMediaStack, @NonNull TextureView heroVideo,
            @NonNull CoordinatorLayout imageVideoRoot, @NonNull LinearLayout legalLinksRow,
            @NonNull HorizontalScrollView packagesScroll, @NonNull LinearLayout packagesSection,
            @NonNull ConstraintLayout pinnedHeader, @NonNull TrialStep3Binding stepCharge,
            @NonNull TrialStep2Binding stepReminder, @NonNull TrialStep1Binding stepToday,
            @NonNull LinearLayout timelineColumn, @NonNull TextView tvBillingSummary,
            @NonNull TextView tvCancelAnytime, @NonNull TextView tvChoosePlanTitle,
            @NonNull TextView tvCollapsedTitle, @NonNull TextView tvHeaderTitle,
            @NonNull TextView tvLegal, @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTerms) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.benefitsListContainer = benefitsListContainer;
        this.bodyScroll = bodyScroll;
        this.btnClose = btnClose;
        this.btnStartTrial = btnStartTrial;
        this.collapsingToolbar = collapsingToolbar;
        this.footerSection = footerSection;
        this.heroContainer = heroContainer;
        this.heroImage = heroImage;
        this.heroMediaStack = heroMediaStack;
        this.heroVideo = heroVideo;
        this.imageVideoRoot = imageVideoRoot;
        this.legalLinksRow = legalLinksRow;
        this.packagesScroll = packagesScroll;
        this.packagesSection = packagesSection;
        this.pinnedHeader = pinnedHeader;
        this.stepCharge = stepCharge;
        this.stepReminder = stepReminder;
        this.stepToday = stepToday;
        this.timelineColumn = timelineColumn;
        this.tvBillingSummary = tvBillingSummary;
        this.tvCancelAnytime = tvCancelAnytime;
        this.tvChoosePlanTitle = tvChoosePlanTitle;
        this.tvCollapsedTitle = tvCollapsedTitle;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvLegal = tvLegal;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTerms = tvTerms;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the same object as imageVideoRoot, typed as CoordinatorLayout so callers need no
        // cast.
        return rootView;
    }

    @NonNull
    public static ImageVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false so the inflater returns the layout's own root rather than the
        // parent; a non-null parent still lets it build layout params for that root. Attachment,
        // when asked for, is done by hand below.
        View root = inflater.inflate(Layouts.coordinator_variant_image_video, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. The root is added as the
            // parent's last child before bind runs, so a missing id throws only after the root is
            // already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageVideoBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress; when one fails, the block is left with this
        // still set, so the error below names exactly that id.
        int id;
        // Every failed lookup breaks out of this labeled block, skipping the constructor call and
        // falling through to the throw; only a run in which each lookup succeeds reaches the
        // return.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so a tree lacking both
            // appBar and tvTerms reports only appBar.
            id = PaywallIds.appBar;
            // findChildViewById searches the descendants of rootView, not rootView itself. If the
            // id belongs to a view of another type, this cast throws ClassCastException instead of
            // the missing-view error.
            AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = PaywallIds.benefitsListContainer;
            LinearLayout benefitsListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (benefitsListContainer == null) {
                break missingId;
            }

            id = PaywallIds.bodyScroll;
            NestedScrollView bodyScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
            if (bodyScroll == null) {
                break missingId;
            }

            id = PaywallIds.btnClose;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = PaywallIds.btnStartTrial;
            TextView btnStartTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnStartTrial == null) {
                break missingId;
            }

            id = PaywallIds.collapsingToolbar;
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView,
                    id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = PaywallIds.footerSection;
            LinearLayout footerSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerSection == null) {
                break missingId;
            }

            id = PaywallIds.heroContainer;
            ConstraintLayout heroContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (heroContainer == null) {
                break missingId;
            }

            id = PaywallIds.heroImage;
            ImageView heroImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (heroImage == null) {
                break missingId;
            }

            id = PaywallIds.heroMediaStack;
            FrameLayout heroMediaStack = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (heroMediaStack == null) {
                break missingId;
            }

            id = PaywallIds.heroVideo;
            TextureView heroVideo = (TextureView) ViewBindings.findChildViewById(rootView, id);
            if (heroVideo == null) {
                break missingId;
            }

            // The root is cast rather than searched for. A root that is not a CoordinatorLayout
            // throws ClassCastException here, but only after the eleven lookups above have all
            // succeeded.
            CoordinatorLayout imageVideoRoot = (CoordinatorLayout) rootView;

            id = PaywallIds.legalLinksRow;
            LinearLayout legalLinksRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (legalLinksRow == null) {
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

            id = PaywallIds.pinnedHeader;
            ConstraintLayout pinnedHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (pinnedHeader == null) {
                break missingId;
            }

            id = PaywallIds.stepCharge;
            // Fetched as a plain View and handed to its own binding class; a null is reported
            // under this id, while any exception from TrialStep3Binding.bind leaves this method
            // unchanged.
            View stepCharge = ViewBindings.findChildViewById(rootView, id);
            if (stepCharge == null) {
                break missingId;
            }
            // The nested binding is built as soon as its view is found, before any later lookup
            // runs.
            TrialStep3Binding binding_stepCharge = TrialStep3Binding.bind(stepCharge);

            id = PaywallIds.stepReminder;
            View stepReminder = ViewBindings.findChildViewById(rootView, id);
            if (stepReminder == null) {
                break missingId;
            }
            // Same pattern as stepCharge: a null view is reported under stepReminder, otherwise
            // TrialStep2Binding.bind wraps it.
            TrialStep2Binding binding_stepReminder = TrialStep2Binding.bind(stepReminder);

            id = PaywallIds.stepToday;
            View stepToday = ViewBindings.findChildViewById(rootView, id);
            if (stepToday == null) {
                break missingId;
            }
            // The last nested binding; TrialStep1Binding.bind runs over the view found under
            // stepToday.
            TrialStep1Binding binding_stepToday = TrialStep1Binding.bind(stepToday);

            id = PaywallIds.timelineColumn;
            LinearLayout timelineColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (timelineColumn == null) {
                break missingId;
            }

            id = PaywallIds.tvBillingSummary;
            TextView tvBillingSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvBillingSummary == null) {
                break missingId;
            }

            id = PaywallIds.tvCancelAnytime;
            TextView tvCancelAnytime = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancelAnytime == null) {
                break missingId;
            }

            id = PaywallIds.tvChoosePlanTitle;
            TextView tvChoosePlanTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvChoosePlanTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvCollapsedTitle;
            TextView tvCollapsedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCollapsedTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvHeaderTitle;
            TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderTitle == null) {
                break missingId;
            }

            id = PaywallIds.tvLegal;
            TextView tvLegal = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLegal == null) {
                break missingId;
            }

            id = PaywallIds.tvPrivacyPolicy;
            TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPrivacyPolicy == null) {
                break missingId;
            }

            id = PaywallIds.tvTerms;
            // Final lookup; a tree missing only this view still throws, after every other
            // reference has been resolved.
            TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            // Both the first argument and imageVideoRoot come from casting the same rootView, so
            // getRoot and imageVideoRoot return the same object.
            return new ImageVideoBinding((CoordinatorLayout) rootView, appBar,
                    benefitsListContainer, bodyScroll, btnClose, btnStartTrial, collapsingToolbar,
                    footerSection, heroContainer, heroImage, heroMediaStack, heroVideo,
                    imageVideoRoot, legalLinksRow, packagesScroll, packagesSection, pinnedHeader,
                    binding_stepCharge, binding_stepReminder, binding_stepToday, timelineColumn,
                    tvBillingSummary, tvCancelAnytime, tvChoosePlanTitle, tvCollapsedTitle,
                    tvHeaderTitle, tvLegal, tvPrivacyPolicy, tvTerms);
        }
        // Reached only by a break. getResourceName turns the numeric id into its
        // package:type/entry form, so a tree without tvTerms yields a message ending in that
        // view's resource name rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as NullPointerException, so any caller catching that type also catches a layout
        // that lacks a required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
