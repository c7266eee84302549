/*
 * Binds the free-trial layout. inflate creates it from Layouts.variant_free_trial and passes the
 * root to bind, which resolves the required views below that root into final fields. Four of the
 * views bind finds are included sub-layouts: instead of storing the raw view, bind hands each one
 * to the matching nested binding class's bind method and stores the result. Lookups run in a fixed
 * order and stop at the first missing id, which is reported by resource name in a
 * NullPointerException. A caller therefore gets either a binding with every field set or an
 * exception.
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

public final class FreeTrialBinding implements ViewBinding {
  /**
   * Set to the inflated root in bindings built by bind. freeTrialRoot holds the same object,
   * because bind fills both from that one root.
   */
  public final ConstraintLayout rootView;

  /**
   * Holds a nested binding for an included view rather than a View, so the included layout's own
   * views are reached through it.
   */
  @NonNull
  public final TrialBenefitBinding benefitsList;

  @NonNull
  public final LinearLayout benefitsListContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnPrimaryCta;

  @NonNull
  public final LinearLayout footerSection;

  /**
   * Not looked up by id. bind takes it straight from the root cast, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout freeTrialRoot;

  /**
   * This and the next two fields are nested bindings, each built by its own class's bind from the
   * view found under its id.
   */
  @NonNull
  public final TrialStep1Binding freetrialStep1;

  @NonNull
  public final TrialStep2Binding freetrialStep2;

  @NonNull
  public final TrialStep3Binding freetrialStep3;

  @NonNull
  public final ConstraintLayout headerSection;

  @NonNull
  public final LinearLayout legalLinksRow;

  @NonNull
  public final HorizontalScrollView packagesScroll;

  @NonNull
  public final LinearLayout packagesSection;

  @NonNull
  public final LinearLayout timelineColumn;

  @NonNull
  public final ConstraintLayout timelineFlexContainer;

  @NonNull
  public final NestedScrollView timelineScroll;

  @NonNull
  public final TextView tvCancelAnytime;

  @NonNull
  public final TextView tvChoosePlanTitle;

  @NonNull
  public final TextView tvFooterInfo;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrialSummary;

  public FreeTrialBinding(@NonNull ConstraintLayout rootView, @NonNull TrialBenefitBinding benefitsList,
      @NonNull LinearLayout benefitsListContainer, @NonNull ImageView btnClose,
      @NonNull TextView btnPrimaryCta, @NonNull LinearLayout footerSection,
      @NonNull ConstraintLayout freeTrialRoot, @NonNull TrialStep1Binding freetrialStep1,
      @NonNull TrialStep2Binding freetrialStep2, @NonNull TrialStep3Binding freetrialStep3,
      @NonNull ConstraintLayout headerSection, @NonNull LinearLayout legalLinksRow,
      @NonNull HorizontalScrollView packagesScroll, @NonNull LinearLayout packagesSection,
      @NonNull LinearLayout timelineColumn, @NonNull ConstraintLayout timelineFlexContainer,
      @NonNull NestedScrollView timelineScroll, @NonNull TextView tvCancelAnytime,
      @NonNull TextView tvChoosePlanTitle, @NonNull TextView tvFooterInfo,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvTerms, @NonNull TextView tvTitle,
      @NonNull TextView tvTrialSummary) {
    this.rootView = rootView;
    this.benefitsList = benefitsList;
    this.benefitsListContainer = benefitsListContainer;
    this.btnClose = btnClose;
    this.btnPrimaryCta = btnPrimaryCta;
    this.footerSection = footerSection;
    this.freeTrialRoot = freeTrialRoot;
    this.freetrialStep1 = freetrialStep1;
    this.freetrialStep2 = freetrialStep2;
    this.freetrialStep3 = freetrialStep3;
    this.headerSection = headerSection;
    this.legalLinksRow = legalLinksRow;
    this.packagesScroll = packagesScroll;
    this.packagesSection = packagesSection;
    this.timelineColumn = timelineColumn;
    this.timelineFlexContainer = timelineFlexContainer;
    this.timelineScroll = timelineScroll;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvChoosePlanTitle = tvChoosePlanTitle;
    this.tvFooterInfo = tvFooterInfo;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
    this.tvTrialSummary = tvTrialSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent, when given, only supplies layout parameters
    // for the root.
    View root = inflater.inflate(Layouts.variant_free_trial, parent, false);
    if (attachToParent) {
      // Reached only after inflation succeeds. parent must be non-null when attachToParent is
      // true, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreeTrialBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks out to the throw after this block. The return inside is reached only
    // when every lookup and every nested bind has succeeded.
    missingId: {
      id = PaywallIds.benefitsList;
      View benefitsList = ViewBindings.findChildViewById(rootView, id);
      if (benefitsList == null) {
        break missingId;
      }
      // The included view is bound right away. Any exception from the nested bind therefore
      // surfaces before any later id is checked, and the missing-id message below is not produced
      // for it.
      TrialBenefitBinding binding_benefitsList = TrialBenefitBinding.bind(benefitsList);

      id = PaywallIds.benefitsListContainer;
      LinearLayout benefitsListContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (benefitsListContainer == null) {
        break missingId;
      }

      id = PaywallIds.btnClose;
      ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = PaywallIds.btnPrimaryCta;
      TextView btnPrimaryCta = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryCta == null) {
        break missingId;
      }

      id = PaywallIds.footerSection;
      LinearLayout footerSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }

      // Uses the root itself instead of a lookup, so id keeps the footerSection value and this
      // step cannot take the missing-id path. It throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout freeTrialRoot = (ConstraintLayout) rootView;

      id = PaywallIds.freetrialStep1;
      View freetrialStep1 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep1 == null) {
        break missingId;
      }
      // The step bindings are built in order 1, 2, 3, each immediately after its own lookup.
      TrialStep1Binding binding_freetrialStep1 = TrialStep1Binding.bind(freetrialStep1);

      id = PaywallIds.freetrialStep2;
      View freetrialStep2 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep2 == null) {
        break missingId;
      }
      TrialStep2Binding binding_freetrialStep2 = TrialStep2Binding.bind(freetrialStep2);

      id = PaywallIds.freetrialStep3;
      View freetrialStep3 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep3 == null) {
        break missingId;
      }
      TrialStep3Binding binding_freetrialStep3 = TrialStep3Binding.bind(freetrialStep3);

      id = PaywallIds.headerSection;
      ConstraintLayout headerSection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }

      id = PaywallIds.legalLinksRow;
      LinearLayout legalLinksRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (legalLinksRow == null) {
        break missingId;
      }

      id = PaywallIds.packagesScroll;
      // A view found with a different class than the cast expects fails here with
      // ClassCastException, not through the missing-id path.
      HorizontalScrollView packagesScroll = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (packagesScroll == null) {
        break missingId;
      }

      id = PaywallIds.packagesSection;
      LinearLayout packagesSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (packagesSection == null) {
        break missingId;
      }

      id = PaywallIds.timelineColumn;
      LinearLayout timelineColumn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineColumn == null) {
        break missingId;
      }

      id = PaywallIds.timelineFlexContainer;
      ConstraintLayout timelineFlexContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (timelineFlexContainer == null) {
        break missingId;
      }

      id = PaywallIds.timelineScroll;
      NestedScrollView timelineScroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (timelineScroll == null) {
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

      id = PaywallIds.tvFooterInfo;
      TextView tvFooterInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFooterInfo == null) {
        break missingId;
      }

      id = PaywallIds.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = PaywallIds.tvTerms;
      TextView tvTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = PaywallIds.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = PaywallIds.tvTrialSummary;
      TextView tvTrialSummary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrialSummary == null) {
        break missingId;
      }

      // rootView is cast again for the first argument. freeTrialRoot, passed seventh, is the same
      // object, so both fields refer to one view.
      return new FreeTrialBinding((ConstraintLayout) rootView, binding_benefitsList,
          benefitsListContainer, btnClose, btnPrimaryCta, footerSection, freeTrialRoot,
          binding_freetrialStep1, binding_freetrialStep2, binding_freetrialStep3, headerSection,
          legalLinksRow, packagesScroll, packagesSection, timelineColumn, timelineFlexContainer,
          timelineScroll, tvCancelAnytime, tvChoosePlanTitle, tvFooterInfo, tvPrivacyPolicy,
          tvTerms, tvTitle, tvTrialSummary);
    }
    // id holds the last id tried. For example, if every view before timelineScroll exists but
    // timelineScroll does not, the message names its resource, and tvCancelAnytime and the later
    // ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
