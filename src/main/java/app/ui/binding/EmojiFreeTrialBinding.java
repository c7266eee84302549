/*
 * Binds the root and thirty-two child views of the Layouts.variant_emoji_freetrial layout to typed
 * final fields. Either inflate overload inflates that layout and passes its root to bind, and bind
 * can also be called directly on a root inflated elsewhere. bind resolves each child in a fixed
 * order and constructs the binding only after every id has produced a view; otherwise it throws a
 * NullPointerException that names the first id it could not find. The four numbered step groups
 * are held as separate fields, not as an array or list, so code that works on them must name each
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Keeps only the view references handed to its constructor, so an instance belongs to exactly one
 * inflated tree and keeps all of its views reachable while the instance is referenced.
 */
public final class EmojiFreeTrialBinding implements ViewBinding {
    /**
     * The view passed to bind, narrowed to ConstraintLayout by the cast at construction time.
     * getRoot returns this same object.
     */
    public final ConstraintLayout root;
    /**
     * Found under PaywallIds.benefitsListContainer. This field and each one after it is non-null
     * whenever the binding comes from bind, because bind throws before construction if any lookup
     * comes back null.
     */
    @NonNull
    public final LinearLayout benefitsListContainer;
    @NonNull
    public final LinearLayout bottomContainer;
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnStartFreeTrial;
    /**
     * One of three dashed-line images bound alongside four step icons. This one has no numeric
     * suffix, while the other two are numbered 2 and 3, so code that loops over them by number
     * must treat the first one separately.
     */
    @NonNull
    public final ImageView dashedLine;
    @NonNull
    public final ImageView dashedLine2;
    @NonNull
    public final ImageView dashedLine3;
    /**
     * For each N from 1 to 4 there is an icon ivStepN, a container llStepNText and a pair
     * tvStepNTitle and tvStepNDesc, giving sixteen separate fields.
     */
    @NonNull
    public final ImageView ivStep1;
    @NonNull
    public final ImageView ivStep2;
    @NonNull
    public final ImageView ivStep3;
    @NonNull
    public final ImageView ivStep4;
    @NonNull
    public final LinearLayout llStep1Text;
    @NonNull
    public final LinearLayout llStep2Text;
    @NonNull
    public final LinearLayout llStep3Text;
    @NonNull
    public final LinearLayout llStep4Text;
    /**
     * Must be a NestedScrollView under PaywallIds.scrollView. NestedScrollView does not extend
     * ScrollView, so a plain ScrollView under that id fails bind's cast.
     */
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * Has the same type as root, but it is found by id beneath root, and that lookup skips root
     * itself, so it is never the object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout timelineContainer;
    @NonNull
    public final TextView tvBottomSubSummary;
    @NonNull
    public final TextView tvBottomSummary;
    @NonNull
    public final TextView tvCancelAnytime;
    @NonNull
    public final TextView tvDisclaimer;
    @NonNull
    public final TextView tvHeaderTitle;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvStep1Desc;
    @NonNull
    public final TextView tvStep1Title;
    @NonNull
    public final TextView tvStep2Desc;
    @NonNull
    public final TextView tvStep2Title;
    @NonNull
    public final TextView tvStep3Desc;
    @NonNull
    public final TextView tvStep3Title;
    @NonNull
    public final TextView tvStep4Desc;
    @NonNull
    public final TextView tvStep4Title;
    @NonNull
    public final TextView tvTerms;

    public EmojiFreeTrialBinding(
            ConstraintLayout root,
            LinearLayout benefitsListContainer,
            LinearLayout bottomContainer,
            ImageView btnClose,
            TextView btnStartFreeTrial,
            ImageView dashedLine,
            ImageView dashedLine2,
            ImageView dashedLine3,
            ImageView ivStep1,
            ImageView ivStep2,
            ImageView ivStep3,
            ImageView ivStep4,
            LinearLayout llStep1Text,
            LinearLayout llStep2Text,
            LinearLayout llStep3Text,
            LinearLayout llStep4Text,
            NestedScrollView scrollView,
            ConstraintLayout timelineContainer,
            TextView tvBottomSubSummary,
            TextView tvBottomSummary,
            TextView tvCancelAnytime,
            TextView tvDisclaimer,
            TextView tvHeaderTitle,
            TextView tvPrivacyPolicy,
            TextView tvStep1Desc,
            TextView tvStep1Title,
            TextView tvStep2Desc,
            TextView tvStep2Title,
            TextView tvStep3Desc,
            TextView tvStep3Title,
            TextView tvStep4Desc,
            TextView tvStep4Title,
            TextView tvTerms) {
        this.root = root;
        this.benefitsListContainer = benefitsListContainer;
        this.bottomContainer = bottomContainer;
        this.btnClose = btnClose;
        this.btnStartFreeTrial = btnStartFreeTrial;
        this.dashedLine = dashedLine;
        this.dashedLine2 = dashedLine2;
        this.dashedLine3 = dashedLine3;
        this.ivStep1 = ivStep1;
        this.ivStep2 = ivStep2;
        this.ivStep3 = ivStep3;
        this.ivStep4 = ivStep4;
        this.llStep1Text = llStep1Text;
        this.llStep2Text = llStep2Text;
        this.llStep3Text = llStep3Text;
        this.llStep4Text = llStep4Text;
        this.scrollView = scrollView;
        this.timelineContainer = timelineContainer;
        this.tvBottomSubSummary = tvBottomSubSummary;
        this.tvBottomSummary = tvBottomSummary;
        this.tvCancelAnytime = tvCancelAnytime;
        this.tvDisclaimer = tvDisclaimer;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvStep1Desc = tvStep1Desc;
        this.tvStep1Title = tvStep1Title;
        this.tvStep2Desc = tvStep2Desc;
        this.tvStep2Title = tvStep2Title;
        this.tvStep3Desc = tvStep3Desc;
        this.tvStep3Title = tvStep3Title;
        this.tvStep4Desc = tvStep4Desc;
        this.tvStep4Title = tvStep4Title;
        this.tvTerms = tvTerms;
    }

    /**
     * Inflates without a parent, so the root's layout_* attributes are ignored and the returned
     * root stays detached until the caller adds it somewhere, for example with
     * setContentView(binding.getRoot()).
     */
    @NonNull
    public static EmojiFreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false in every case and attaches by hand afterwards. Inflating
     * with attachToRoot true would return parent instead of the layout's root, and bind would then
     * search, and cast, the wrong view. parent is still passed so that LayoutInflater builds
     * layout params suited to it, and it must be non-null whenever attachToParent is true.
     */
    @NonNull
    public static EmojiFreeTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.variant_emoji_freetrial, parent, false);
        if (attachToParent) {
            // addView appends the root after parent's existing children and keeps the layout
            // params that LayoutInflater built from parent during inflation.
            parent.addView(root);
        }
        return EmojiFreeTrialBinding.bind(root);
    }

    /**
     * A root that is not a ConstraintLayout fails only at the final cast, after all thirty-two
     * lookups have succeeded, and a child whose class does not match its field fails at its own
     * cast. Both cases throw ClassCastException, not the NullPointerException below.
     */
    @NonNull
    public static EmojiFreeTrialBinding bind(@NonNull View root) {
        // Each child is looked up by id; the first missing one is reported by its resource name.
        int viewId;
        // viewId is written just before each lookup and left alone afterwards, so a null result
        // leaves the failed id in it. Trace: if nine lookups succeed and ivStep3 is absent, viewId
        // holds PaywallIds.ivStep3, the twenty-two later lookups never run, and control falls out
        // through the closing braces to the throw.
        viewId = PaywallIds.benefitsListContainer;
        // ViewBindings.findChildViewById searches below root, without testing root itself, and
        // returns null when no descendant has the id.
        LinearLayout benefitsListContainer = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
        if (benefitsListContainer != null) {
            viewId = PaywallIds.bottomContainer;
            LinearLayout bottomContainer = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
            if (bottomContainer != null) {
                viewId = PaywallIds.btnClose;
                ImageView btnClose = (ImageView) ViewBindings.findChildViewById(root, viewId);
                if (btnClose != null) {
                    viewId = PaywallIds.btnStartFreeTrial;
                    TextView btnStartFreeTrial = (TextView) ViewBindings.findChildViewById(root, viewId);
                    if (btnStartFreeTrial != null) {
                        viewId = PaywallIds.dashedLine;
                        ImageView dashedLine = (ImageView) ViewBindings.findChildViewById(root, viewId);
                        if (dashedLine != null) {
                            viewId = PaywallIds.dashedLine2;
                            ImageView dashedLine2 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                            if (dashedLine2 != null) {
                                viewId = PaywallIds.dashedLine3;
                                ImageView dashedLine3 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                                if (dashedLine3 != null) {
                                    // Step views are looked up by kind rather than by step: all
                                    // four icons, then all four text containers, and later the
                                    // step texts. So if every view of step 2 is absent, the error
                                    // names ivStep2 and not llStep2Text.
                                    viewId = PaywallIds.ivStep1;
                                    ImageView ivStep1 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                                    if (ivStep1 != null) {
                                        viewId = PaywallIds.ivStep2;
                                        ImageView ivStep2 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                                        if (ivStep2 != null) {
                                            viewId = PaywallIds.ivStep3;
                                            ImageView ivStep3 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                                            if (ivStep3 != null) {
                                                viewId = PaywallIds.ivStep4;
                                                ImageView ivStep4 = (ImageView) ViewBindings.findChildViewById(root, viewId);
                                                if (ivStep4 != null) {
                                                    viewId = PaywallIds.llStep1Text;
                                                    LinearLayout llStep1Text = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                                    if (llStep1Text != null) {
                                                        viewId = PaywallIds.llStep2Text;
                                                        LinearLayout llStep2Text = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                                        if (llStep2Text != null) {
                                                            viewId = PaywallIds.llStep3Text;
                                                            LinearLayout llStep3Text = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                                            if (llStep3Text != null) {
                                                                viewId = PaywallIds.llStep4Text;
                                                                LinearLayout llStep4Text = (LinearLayout) ViewBindings.findChildViewById(root, viewId);
                                                                if (llStep4Text != null) {
                                                                    viewId = PaywallIds.scrollView;
                                                                    // The cast is checked only here, so a view of
                                                                    // another class under PaywallIds.scrollView throws
                                                                    // ClassCastException even though it was found.
                                                                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(root, viewId);
                                                                    if (scrollView != null) {
                                                                        viewId = PaywallIds.timelineContainer;
                                                                        // A second ConstraintLayout, nested somewhere
                                                                        // beneath root. Its lookup cannot match root,
                                                                        // because findChildViewById does not test the view
                                                                        // it starts from.
                                                                        ConstraintLayout timelineContainer = (ConstraintLayout) ViewBindings.findChildViewById(root, viewId);
                                                                        if (timelineContainer != null) {
                                                                            viewId = PaywallIds.tvBottomSubSummary;
                                                                            TextView tvBottomSubSummary = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                            if (tvBottomSubSummary != null) {
                                                                                viewId = PaywallIds.tvBottomSummary;
                                                                                TextView tvBottomSummary = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                if (tvBottomSummary != null) {
                                                                                    viewId = PaywallIds.tvCancelAnytime;
                                                                                    TextView tvCancelAnytime = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                    if (tvCancelAnytime != null) {
                                                                                        viewId = PaywallIds.tvDisclaimer;
                                                                                        TextView tvDisclaimer = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                        if (tvDisclaimer != null) {
                                                                                            viewId = PaywallIds.tvHeaderTitle;
                                                                                            TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                            if (tvHeaderTitle != null) {
                                                                                                viewId = PaywallIds.tvPrivacyPolicy;
                                                                                                TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                if (tvPrivacyPolicy != null) {
                                                                                                    // For each step the description is looked up before
                                                                                                    // the title. If tvStep1Desc and tvStep1Title are
                                                                                                    // both absent, only tvStep1Desc is reported, and
                                                                                                    // fixing that exposes tvStep1Title on the next run.
                                                                                                    viewId = PaywallIds.tvStep1Desc;
                                                                                                    TextView tvStep1Desc = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                    if (tvStep1Desc != null) {
                                                                                                        viewId = PaywallIds.tvStep1Title;
                                                                                                        TextView tvStep1Title = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                        if (tvStep1Title != null) {
                                                                                                            viewId = PaywallIds.tvStep2Desc;
                                                                                                            TextView tvStep2Desc = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                            if (tvStep2Desc != null) {
                                                                                                                viewId = PaywallIds.tvStep2Title;
                                                                                                                TextView tvStep2Title = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                if (tvStep2Title != null) {
                                                                                                                    viewId = PaywallIds.tvStep3Desc;
                                                                                                                    TextView tvStep3Desc = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                    if (tvStep3Desc != null) {
                                                                                                                        viewId = PaywallIds.tvStep3Title;
                                                                                                                        TextView tvStep3Title = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                        if (tvStep3Title != null) {
                                                                                                                            viewId = PaywallIds.tvStep4Desc;
                                                                                                                            TextView tvStep4Desc = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                            if (tvStep4Desc != null) {
                                                                                                                                viewId = PaywallIds.tvStep4Title;
                                                                                                                                TextView tvStep4Title = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                                if (tvStep4Title != null) {
                                                                                                                                    viewId = PaywallIds.tvTerms;
                                                                                                                                    TextView tvTerms = (TextView) ViewBindings.findChildViewById(root, viewId);
                                                                                                                                    if (tvTerms != null) {
                                                                                                                                        // Reached only when all thirty-two lookups have
                                                                                                                                        // returned views. The root cast inside this call is
                                                                                                                                        // the first and only check on root's type.
                                                                                                                                        return new EmojiFreeTrialBinding(
                                                                                                                                                (ConstraintLayout) root,
                                                                                                                                                benefitsListContainer,
                                                                                                                                                bottomContainer,
                                                                                                                                                btnClose,
                                                                                                                                                btnStartFreeTrial,
                                                                                                                                                dashedLine,
                                                                                                                                                dashedLine2,
                                                                                                                                                dashedLine3,
                                                                                                                                                ivStep1,
                                                                                                                                                ivStep2,
                                                                                                                                                ivStep3,
                                                                                                                                                ivStep4,
                                                                                                                                                llStep1Text,
                                                                                                                                                llStep2Text,
                                                                                                                                                llStep3Text,
                                                                                                                                                llStep4Text,
                                                                                                                                                scrollView,
                                                                                                                                                timelineContainer,
                                                                                                                                                tvBottomSubSummary,
                                                                                                                                                tvBottomSummary,
                                                                                                                                                tvCancelAnytime,
                                                                                                                                                tvDisclaimer,
                                                                                                                                                tvHeaderTitle,
                                                                                                                                                tvPrivacyPolicy,
                                                                                                                                                tvStep1Desc,
                                                                                                                                                tvStep1Title,
                                                                                                                                                tvStep2Desc,
                                                                                                                                                tvStep2Title,
                                                                                                                                                tvStep3Desc,
                                                                                                                                                tvStep3Title,
                                                                                                                                                tvStep4Desc,
                                                                                                                                                tvStep4Title,
                                                                                                                                                tvTerms);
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
        // Runs only after a null lookup. getResourceName expands viewId to its full
        // package:type/entry name for the message, and it throws Resources.NotFoundException
        // instead if root's resources do not define that id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
     * the bound root without a cast.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
