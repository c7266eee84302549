/*
 * Wraps a whole trial screen: a ConstraintLayout root holding a glow view, a nested scroll area, a
 * benefits container, a horizontal scroll area with a packages section, a fixed section, a
 * guideline, a close image, a start button, seven text views and two dividers. inflate builds this
 * screen layout and passes the view to bind, which can also wrap a screen inflated elsewhere. bind
 * looks up eighteen children by ID one after another and creates the holder only when every lookup
 * succeeds; the first miss aborts with that view's resource name.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnotec.inapp.sdk.ui.components.AmbientGlowView;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class TrialValuePropBinding implements ViewBinding {

    /**
     * The inflated top-level view; getRoot returns it and the rootView field points to the same
     * object.
     */
    public final ConstraintLayout root;
    @NonNull
    public final AmbientGlowView ambientView;
    @NonNull
    public final LinearLayout benefitsContainer;
    /**
     * Declared ImageView, while btnStartTrial is a TextView, so the casts in bind require those
     * classes or subclasses in the layout.
     */
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnStartTrial;
    @NonNull
    public final NestedScrollView contentScroll;
    @NonNull
    public final LinearLayout fixedSection;
    /**
     * A ConstraintLayout Guideline, found through the ID constant guideline_horizontal_50 while
     * the field uses camel case.
     */
    @NonNull
    public final Guideline guidelineHorizontal50;
    @NonNull
    public final HorizontalScrollView packagesScroll;
    @NonNull
    public final LinearLayout packagesSection;
    /**
     * Same object as root; bind fills it from the root view cast to ConstraintLayout rather than
     * from an ID lookup.
     */
    @NonNull
    public final ConstraintLayout rootView;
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
    public final TextView tvTerms;
    @NonNull
    public final TextView tvTrialThenPrice;
    /**
     * Both dividers are plain Views and bind does not cast them.
     */
    @NonNull
    public final View vDivider1;
    @NonNull
    public final View vDivider2;

    /**
     * Stores the views without checks; only bind ensures they are non-null and correctly typed,
     * and it passes the root twice, once as root and once as rootView.
     */
    public TrialValuePropBinding(ConstraintLayout root, AmbientGlowView ambientView,
                                 LinearLayout benefitsContainer, ImageView btnClose,
                                 TextView btnStartTrial, NestedScrollView contentScroll,
                                 LinearLayout fixedSection, Guideline guidelineHorizontal50,
                                 HorizontalScrollView packagesScroll, LinearLayout packagesSection,
                                 ConstraintLayout rootView, TextView tvAutoRenewable,
                                 TextView tvCancel, TextView tvChoosePlan, TextView tvHeaderTitle,
                                 TextView tvPrivacyPolicy, TextView tvTerms,
                                 TextView tvTrialThenPrice, View vDivider1, View vDivider2) {
        this.root = root;
        this.ambientView = ambientView;
        this.benefitsContainer = benefitsContainer;
        this.btnClose = btnClose;
        this.btnStartTrial = btnStartTrial;
        this.contentScroll = contentScroll;
        this.fixedSection = fixedSection;
        this.guidelineHorizontal50 = guidelineHorizontal50;
        this.packagesScroll = packagesScroll;
        this.packagesSection = packagesSection;
        this.rootView = rootView;
        this.tvAutoRenewable = tvAutoRenewable;
        this.tvCancel = tvCancel;
        this.tvChoosePlan = tvChoosePlan;
        this.tvHeaderTitle = tvHeaderTitle;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTerms = tvTerms;
        this.tvTrialThenPrice = tvTrialThenPrice;
        this.vDivider1 = vDivider1;
        this.vDivider2 = vDivider2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TrialValuePropBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the screen is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TrialValuePropBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the screen root, which bind needs; with true it
        // would return the parent instead.
        View root = inflater.inflate(Layouts.variant_trial_value_prop, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; with a null parent this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TrialValuePropBinding bind(@NonNull View rootView) {
        // Lookup order is ambientView, benefitsContainer, btnClose, btnStartTrial, contentScroll,
        // fixedSection, the guideline, packagesScroll, packagesSection, then the seven text views,
        // vDivider1 and vDivider2. Each lookup runs only after the previous one succeeded, and id
        // is set just before it, so a layout missing both tvCancel and tvTerms reports tvCancel,
        // because the tvTerms lookup is never reached.
        int id;
        id = PaywallIds.ambientView;
        AmbientGlowView ambientView = (AmbientGlowView) ViewBindings.findChildViewById(rootView, id);
        if (ambientView != null) {
            id = PaywallIds.benefitsContainer;
            LinearLayout benefitsContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (benefitsContainer != null) {
                id = PaywallIds.btnClose;
                ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (btnClose != null) {
                    id = PaywallIds.btnStartTrial;
                    TextView btnStartTrial = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (btnStartTrial != null) {
                        id = PaywallIds.contentScroll;
                        NestedScrollView contentScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                        if (contentScroll != null) {
                            id = PaywallIds.fixedSection;
                            LinearLayout fixedSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (fixedSection != null) {
                                id = PaywallIds.guideline_horizontal_50;
                                Guideline guidelineHorizontal50 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (guidelineHorizontal50 != null) {
                                    id = PaywallIds.packagesScroll;
                                    HorizontalScrollView packagesScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
                                    if (packagesScroll != null) {
                                        id = PaywallIds.packagesSection;
                                        LinearLayout packagesSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (packagesSection != null) {
                                            // Named rootView1 because the parameter already uses
                                            // rootView; it is the root itself cast to
                                            // ConstraintLayout, not a child found by ID, and a
                                            // root of another class throws ClassCastException.
                                            ConstraintLayout rootView1 = (ConstraintLayout) rootView;
                                            id = PaywallIds.tvAutoRenewable;
                                            TextView tvAutoRenewable = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvAutoRenewable != null) {
                                                id = PaywallIds.tvCancel;
                                                TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvCancel != null) {
                                                    id = PaywallIds.tvChoosePlan;
                                                    TextView tvChoosePlan = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvChoosePlan != null) {
                                                        id = PaywallIds.tvHeaderTitle;
                                                        TextView tvHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvHeaderTitle != null) {
                                                            id = PaywallIds.tvPrivacyPolicy;
                                                            TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvPrivacyPolicy != null) {
                                                                id = PaywallIds.tvTerms;
                                                                TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (tvTerms != null) {
                                                                    id = PaywallIds.tvTrialThenPrice;
                                                                    TextView tvTrialThenPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvTrialThenPrice != null) {
                                                                        id = PaywallIds.vDivider1;
                                                                        View vDivider1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (vDivider1 != null) {
                                                                            id = PaywallIds.vDivider2;
                                                                            View vDivider2 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (vDivider2 != null) {
                                                                                // All eighteen lookups succeeded; the root is cast
                                                                                // again for the root field, so root and rootView end
                                                                                // up as one object.
                                                                                return new TrialValuePropBinding((ConstraintLayout) rootView,
                                                                                        ambientView, benefitsContainer, btnClose,
                                                                                        btnStartTrial, contentScroll, fixedSection,
                                                                                        guidelineHorizontal50, packagesScroll,
                                                                                        packagesSection, rootView1, tvAutoRenewable,
                                                                                        tvCancel, tvChoosePlan, tvHeaderTitle,
                                                                                        tvPrivacyPolicy, tvTerms, tvTrialThenPrice,
                                                                                        vDivider1, vDivider2);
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
        // id holds the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only when some lookup returned null; getResourceName turns the integer ID into
        // its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
