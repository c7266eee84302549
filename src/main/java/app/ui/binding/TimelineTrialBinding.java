/*
 * Gives typed access to the required views of the timeline free-trial screen layout, beneath a
 * ConstraintLayout root. Four of its children, the benefits list and the three trial steps, are
 * held as nested bindings rather than plain views. Each is built by its own class's bind from the
 * child view found here. Both inflate overloads inflate the layout and call bind, which checks all
 * 23 child ids in a fixed order. It either returns a binding or throws a NullPointerException
 * naming the first id it could not find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Binding for custom layout <b>variant_timeline_freetrial</b>
 */
public final class TimelineTrialBinding implements ViewBinding {
  /**
   * bind casts the root view to ConstraintLayout, so inflating a layout whose root is another type
   * fails with a ClassCastException.
   */
  public final ConstraintLayout root;

  @NonNull
  public final TrialBenefitBinding benefitsList;

  @NonNull
  public final LinearLayout benefitsListContainer;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnStartFreeTrial;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TrialStep1Binding freetrialStep1;

  @NonNull
  public final TrialStep2Binding freetrialStep2;

  @NonNull
  public final TrialStep3Binding freetrialStep3;

  @NonNull
  public final Guideline guidelineHorizontal50;

  @NonNull
  public final ImageView ivDue;

  @NonNull
  public final ConstraintLayout llLinks;

  @NonNull
  public final LinearLayout timelineColumn;

  @NonNull
  public final TextView tvCancelAnytime;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvDueFuture;

  @NonNull
  public final TextView tvDueFutureAmt;

  @NonNull
  public final TextView tvDueToday;

  @NonNull
  public final TextView tvDueTodayAmt;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvTerms;

  /**
   * Stores the given views without checks; bind is the path that guarantees none is null before
   * calling it.
   */
  public TimelineTrialBinding(ConstraintLayout root, TrialBenefitBinding benefitsList,
                              LinearLayout benefitsListContainer, ImageView bg, ImageView btnClose,
                              TextView btnStartFreeTrial, View divider1, View divider2,
                              TrialStep1Binding freetrialStep1, TrialStep2Binding freetrialStep2,
                              TrialStep3Binding freetrialStep3, Guideline guidelineHorizontal50,
                              ImageView ivDue, ConstraintLayout llLinks, LinearLayout timelineColumn,
                              TextView tvCancelAnytime, TextView tvDisclaimer, TextView tvDueFuture,
                              TextView tvDueFutureAmt, TextView tvDueToday, TextView tvDueTodayAmt,
                              TextView tvHeaderTitle, TextView tvPrivacyPolicy, TextView tvTerms) {
    this.root = root;
    this.benefitsList = benefitsList;
    this.benefitsListContainer = benefitsListContainer;
    this.bg = bg;
    this.btnClose = btnClose;
    this.btnStartFreeTrial = btnStartFreeTrial;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.freetrialStep1 = freetrialStep1;
    this.freetrialStep2 = freetrialStep2;
    this.freetrialStep3 = freetrialStep3;
    this.guidelineHorizontal50 = guidelineHorizontal50;
    this.ivDue = ivDue;
    this.llLinks = llLinks;
    this.timelineColumn = timelineColumn;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvDisclaimer = tvDisclaimer;
    this.tvDueFuture = tvDueFuture;
    this.tvDueFutureAmt = tvDueFutureAmt;
    this.tvDueToday = tvDueToday;
    this.tvDueTodayAmt = tvDueTodayAmt;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TimelineTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineTrialBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params here. Attaching is a separate step so
    // that bind always receives this layout's root, not the parent.
    View root = inflater.inflate(Layouts.variant_timeline_freetrial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineTrialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Twenty-three lookups run in order, and the first null breaks out with id still holding that
    // lookup's id. For example, if divider2 is missing, id equals PaywallIds.divider2 and no later
    // view is searched.
    missingId: {
      id = PaywallIds.benefitsList;
      View benefitsList = ViewBindings.findChildViewById(rootView, id);
      if (benefitsList == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup. So a missing view inside the benefits item is
      // reported by TrialBenefitBinding before any later id here, such as benefitsListContainer,
      // is checked.
      TrialBenefitBinding benefitsListBinding = TrialBenefitBinding.bind(benefitsList);

      id = PaywallIds.benefitsListContainer;
      LinearLayout benefitsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsListContainer == null) {
        break missingId;
      }

      id = PaywallIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = PaywallIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = PaywallIds.btnStartFreeTrial;
      TextView btnStartFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartFreeTrial == null) {
        break missingId;
      }

      id = PaywallIds.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = PaywallIds.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = PaywallIds.freetrialStep1;
      View freetrialStep1 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep1 == null) {
        break missingId;
      }
      // Built before freetrialStep2 is looked up, so any exception from this bind surfaces first.
      TrialStep1Binding freetrialStep1Binding = TrialStep1Binding.bind(freetrialStep1);

      id = PaywallIds.freetrialStep2;
      View freetrialStep2 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep2 == null) {
        break missingId;
      }
      TrialStep2Binding freetrialStep2Binding = TrialStep2Binding.bind(freetrialStep2);

      id = PaywallIds.freetrialStep3;
      View freetrialStep3 = ViewBindings.findChildViewById(rootView, id);
      if (freetrialStep3 == null) {
        break missingId;
      }
      TrialStep3Binding freetrialStep3Binding = TrialStep3Binding.bind(freetrialStep3);

      // This id and iv_due below are spelled with underscores, unlike the camel-case field names
      // they feed.
      id = PaywallIds.guideline_horizontal_50;
      Guideline guidelineHorizontal50 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal50 == null) {
        break missingId;
      }

      id = PaywallIds.iv_due;
      ImageView ivDue = ViewBindings.findChildViewById(rootView, id);
      if (ivDue == null) {
        break missingId;
      }

      id = PaywallIds.llLinks;
      ConstraintLayout llLinks = ViewBindings.findChildViewById(rootView, id);
      if (llLinks == null) {
        break missingId;
      }

      id = PaywallIds.timelineColumn;
      LinearLayout timelineColumn = ViewBindings.findChildViewById(rootView, id);
      if (timelineColumn == null) {
        break missingId;
      }

      id = PaywallIds.tvCancelAnytime;
      TextView tvCancelAnytime = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = PaywallIds.tvDisclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = PaywallIds.tvDueFuture;
      TextView tvDueFuture = ViewBindings.findChildViewById(rootView, id);
      if (tvDueFuture == null) {
        break missingId;
      }

      id = PaywallIds.tvDueFutureAmt;
      TextView tvDueFutureAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvDueFutureAmt == null) {
        break missingId;
      }

      id = PaywallIds.tvDueToday;
      TextView tvDueToday = ViewBindings.findChildViewById(rootView, id);
      if (tvDueToday == null) {
        break missingId;
      }

      id = PaywallIds.tvDueTodayAmt;
      TextView tvDueTodayAmt = ViewBindings.findChildViewById(rootView, id);
      if (tvDueTodayAmt == null) {
        break missingId;
      }

      id = PaywallIds.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = PaywallIds.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = PaywallIds.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeed. The argument order must match the constructor's
      // parameter order, since several neighbouring parameters share a type and a swap would still
      // compile.
      return new TimelineTrialBinding((ConstraintLayout) rootView, benefitsListBinding,
          benefitsListContainer, bg, btnClose, btnStartFreeTrial, divider1, divider2,
          freetrialStep1Binding, freetrialStep2Binding, freetrialStep3Binding,
          guidelineHorizontal50, ivDue, llLinks, timelineColumn, tvCancelAnytime, tvDisclaimer,
          tvDueFuture, tvDueFutureAmt, tvDueToday, tvDueTodayAmt, tvHeaderTitle, tvPrivacyPolicy,
          tvTerms);
    }
    // Only reached through a break; getResourceName turns the numeric id of the missing view into
    // its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
