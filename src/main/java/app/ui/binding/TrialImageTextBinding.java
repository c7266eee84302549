/*
 * Gives typed access to the twenty required child views of the image-and-text trial screen layout,
 * beneath a ConstraintLayout root. Among them are a ViewPager2 for benefits, a NestedScrollView
 * and a CustomSwitchView. Both inflate overloads inflate the layout and call bind. bind looks up
 * each child by id in a fixed order, then either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Unlike the timeline binding, every
 * child here is held as a plain view, with no nested bindings.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calnotec.inapp.sdk.ui.components.CustomSwitchView;
import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Binding for custom layout <b>variant_trial_image_text</b>
 */
public final class TrialImageTextBinding implements ViewBinding {
  /**
   * bind casts rootView to ConstraintLayout, so a layout with a different root type fails there
   * with a ClassCastException.
   */
  public final ConstraintLayout root;

  @NonNull
  public final LinearLayout benefitsCarouselContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnStartTrial;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView ivConfetti;

  @NonNull
  public final ImageView ivLogoCentral;

  @NonNull
  public final ImageView ivProIcon;

  @NonNull
  public final LinearLayout linksContainer;

  @NonNull
  public final LinearLayout llBenefitIndicators;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final CustomSwitchView switchTrialBundle;

  @NonNull
  public final LinearLayout toggleContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvPricingBilled;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrialSwitch;

  @NonNull
  public final ViewPager2 vpBenefits;

  /**
   * Stores the views without checks; bind is the path that guarantees none is null before this
   * runs.
   */
  public TrialImageTextBinding(ConstraintLayout root, LinearLayout benefitsCarouselContainer,
                               ImageView btnClose, TextView btnStartTrial,
                               LinearLayout headerContainer, ImageView ivConfetti,
                               ImageView ivLogoCentral, ImageView ivProIcon,
                               LinearLayout linksContainer, LinearLayout llBenefitIndicators,
                               NestedScrollView scroll, CustomSwitchView switchTrialBundle,
                               LinearLayout toggleContainer, TextView tvCancel,
                               TextView tvPricingBilled, TextView tvPrivacyPolicy,
                               TextView tvSubtitle, TextView tvTerms, TextView tvTitle,
                               TextView tvTrialSwitch, ViewPager2 vpBenefits) {
    this.root = root;
    this.benefitsCarouselContainer = benefitsCarouselContainer;
    this.btnClose = btnClose;
    this.btnStartTrial = btnStartTrial;
    this.headerContainer = headerContainer;
    this.ivConfetti = ivConfetti;
    this.ivLogoCentral = ivLogoCentral;
    this.ivProIcon = ivProIcon;
    this.linksContainer = linksContainer;
    this.llBenefitIndicators = llBenefitIndicators;
    this.scroll = scroll;
    this.switchTrialBundle = switchTrialBundle;
    this.toggleContainer = toggleContainer;
    this.tvCancel = tvCancel;
    this.tvPricingBilled = tvPricingBilled;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSubtitle = tvSubtitle;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
    this.tvTrialSwitch = tvTrialSwitch;
    this.vpBenefits = vpBenefits;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrialImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialImageTextBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is this layout's root and not the parent. The
    // parent only supplies layout params before the explicit addView.
    View root = inflater.inflate(Layouts.variant_trial_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialImageTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Twenty lookups run in order, and a null result breaks out with id still set to that lookup's
    // id. For example, if ivConfetti is missing, id equals PaywallIds.ivConfetti, and
    // ivLogoCentral and later ids are never searched.
    missingId: {
      id = PaywallIds.benefitsCarouselContainer;
      // Each result is assigned to its declared type. So a view of the wrong class under a correct
      // id fails here with a ClassCastException, not with the missing-view message.
      LinearLayout benefitsCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsCarouselContainer == null) {
        break missingId;
      }

      id = PaywallIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = PaywallIds.btnStartTrial;
      TextView btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = PaywallIds.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = PaywallIds.ivConfetti;
      ImageView ivConfetti = ViewBindings.findChildViewById(rootView, id);
      if (ivConfetti == null) {
        break missingId;
      }

      id = PaywallIds.ivLogoCentral;
      ImageView ivLogoCentral = ViewBindings.findChildViewById(rootView, id);
      if (ivLogoCentral == null) {
        break missingId;
      }

      id = PaywallIds.ivProIcon;
      ImageView ivProIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProIcon == null) {
        break missingId;
      }

      id = PaywallIds.linksContainer;
      LinearLayout linksContainer = ViewBindings.findChildViewById(rootView, id);
      if (linksContainer == null) {
        break missingId;
      }

      id = PaywallIds.llBenefitIndicators;
      LinearLayout llBenefitIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llBenefitIndicators == null) {
        break missingId;
      }

      id = PaywallIds.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = PaywallIds.switchTrialBundle;
      CustomSwitchView switchTrialBundle = ViewBindings.findChildViewById(rootView, id);
      if (switchTrialBundle == null) {
        break missingId;
      }

      id = PaywallIds.toggleContainer;
      LinearLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleContainer == null) {
        break missingId;
      }

      id = PaywallIds.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = PaywallIds.tvPricingBilled;
      TextView tvPricingBilled = ViewBindings.findChildViewById(rootView, id);
      if (tvPricingBilled == null) {
        break missingId;
      }

      id = PaywallIds.tvPrivacyPolicy;
      TextView tvPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyPolicy == null) {
        break missingId;
      }

      id = PaywallIds.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = PaywallIds.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = PaywallIds.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = PaywallIds.tvTrialSwitch;
      TextView tvTrialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialSwitch == null) {
        break missingId;
      }

      id = PaywallIds.vpBenefits;
      // Last lookup: if vpBenefits is missing, every earlier view has already been found, and the
      // message names vpBenefits.
      ViewPager2 vpBenefits = ViewBindings.findChildViewById(rootView, id);
      if (vpBenefits == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The arguments must follow the constructor's
      // parameter order, since many adjacent parameters share TextView, ImageView or LinearLayout
      // types and a swap would still compile.
      return new TrialImageTextBinding((ConstraintLayout) rootView, benefitsCarouselContainer,
          btnClose, btnStartTrial, headerContainer, ivConfetti, ivLogoCentral, ivProIcon,
          linksContainer, llBenefitIndicators, scroll, switchTrialBundle, toggleContainer, tvCancel,
          tvPricingBilled, tvPrivacyPolicy, tvSubtitle, tvTerms, tvTitle, tvTrialSwitch,
          vpBenefits);
    }
    // Only reached through a break; getResourceName turns the stored numeric id into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
