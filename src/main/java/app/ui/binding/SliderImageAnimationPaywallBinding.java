/*
 * Holds typed references to the named child views of a paywall screen whose root is a
 * ConstraintLayout: close and start trial controls, scrolling content, a ViewPager2 with an
 * indicator row, a horizontally scrolling package section, a footer with a legal links row, and
 * several text views. inflate builds the view tree and hands it to bind, which finds each required
 * child by id and throws at the first one absent. Only when all are found does the constructor
 * store the references. Callers then read the public final fields, which never change after
 * construction.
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
import androidx.viewpager2.widget.ViewPager2;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Final, with no state beyond the references set once in the constructor, so one instance stays
 * tied to the single view tree it was bound to; binding another tree needs a new instance.
 */
public final class SliderImageAnimationPaywallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnStartTrial;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final LinearLayout footerSection;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ConstraintLayout heroCarouselContainer;

  @NonNull
  public final ImageView ivConfetti;

  @NonNull
  public final ImageView ivProIcon;

  @NonNull
  public final LinearLayout legalLinksRow;

  @NonNull
  public final LinearLayout llHeroIndicators;

  @NonNull
  public final HorizontalScrollView packagesScroll;

  @NonNull
  public final LinearLayout packagesSection;

  /**
   * Set from the same rootView object as root, so both fields point to one ConstraintLayout. bind
   * takes it by cast rather than by lookup, so it can never be the reported missing id.
   */
  @NonNull
  public final ConstraintLayout sliderImageAnimationRoot;

  @NonNull
  public final TextView tvAutoRenewable;

  @NonNull
  public final TextView tvCancelAnytime;

  @NonNull
  public final TextView tvChoosePlanTitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrialThenPrice;

  @NonNull
  public final ViewPager2 vpHeroSlider;

  public SliderImageAnimationPaywallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull TextView btnStartTrial,
      @NonNull NestedScrollView contentScroll, @NonNull LinearLayout footerSection,
      @NonNull LinearLayout headerContainer, @NonNull ConstraintLayout heroCarouselContainer,
      @NonNull ImageView ivConfetti, @NonNull ImageView ivProIcon,
      @NonNull LinearLayout legalLinksRow, @NonNull LinearLayout llHeroIndicators,
      @NonNull HorizontalScrollView packagesScroll, @NonNull LinearLayout packagesSection,
      @NonNull ConstraintLayout sliderImageAnimationRoot, @NonNull TextView tvAutoRenewable,
      @NonNull TextView tvCancelAnytime, @NonNull TextView tvChoosePlanTitle,
      @NonNull TextView tvPrivacyPolicy, @NonNull TextView tvSubtitle, @NonNull TextView tvTerms,
      @NonNull TextView tvTitle, @NonNull TextView tvTrialThenPrice,
      @NonNull ViewPager2 vpHeroSlider) {
    this.root = rootView;
    this.btnClose = btnClose;
    this.btnStartTrial = btnStartTrial;
    this.contentScroll = contentScroll;
    this.footerSection = footerSection;
    this.headerContainer = headerContainer;
    this.heroCarouselContainer = heroCarouselContainer;
    this.ivConfetti = ivConfetti;
    this.ivProIcon = ivProIcon;
    this.legalLinksRow = legalLinksRow;
    this.llHeroIndicators = llHeroIndicators;
    this.packagesScroll = packagesScroll;
    this.packagesSection = packagesSection;
    this.sliderImageAnimationRoot = sliderImageAnimationRoot;
    this.tvAutoRenewable = tvAutoRenewable;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvChoosePlanTitle = tvChoosePlanTitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSubtitle = tvSubtitle;
    this.tvTerms = tvTerms;
    this.tvTitle = tvTitle;
    this.tvTrialThenPrice = tvTrialThenPrice;
    this.vpHeroSlider = vpHeroSlider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build params
   * from, and the view is returned unattached.
   */
  @NonNull
  public static SliderImageAnimationPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SliderImageAnimationPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false even when a parent is given: the parent only supplies layout params,
    // and the explicit addView below attaches the view once when attachToParent is true. That call
    // requires a non-null parent.
    View root = inflater.inflate(Layouts.variant_slider_image_animation_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the twenty-one required children in alphabetical order of field name and returns a
   * binding only when all are present. If rootView is not a ConstraintLayout, the first cast
   * reached throws ClassCastException.
   */
  @NonNull
  public static SliderImageAnimationPaywallBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out of this labeled block straight to the error code after it. Because id
    // is reassigned before every search, at the jump it holds the id that was not found. Example:
    // if tvTerms and vpHeroSlider are both absent, the search stops at tvTerms and the message
    // names only tvTerms.
    missingId: {
      id = PaywallIds.btnClose;
      // findChildViewById searches the children under rootView and returns null when none has the
      // id, which each null check catches. Its generic result is cast to the declared type, so a
      // child of another class throws ClassCastException instead.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = PaywallIds.btnStartTrial;
      TextView btnStartTrial = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTrial == null) {
        break missingId;
      }

      id = PaywallIds.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = PaywallIds.footerSection;
      LinearLayout footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }

      id = PaywallIds.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = PaywallIds.heroCarouselContainer;
      ConstraintLayout heroCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroCarouselContainer == null) {
        break missingId;
      }

      id = PaywallIds.ivConfetti;
      ImageView ivConfetti = ViewBindings.findChildViewById(rootView, id);
      if (ivConfetti == null) {
        break missingId;
      }

      id = PaywallIds.ivProIcon;
      ImageView ivProIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProIcon == null) {
        break missingId;
      }

      id = PaywallIds.legalLinksRow;
      LinearLayout legalLinksRow = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksRow == null) {
        break missingId;
      }

      id = PaywallIds.llHeroIndicators;
      LinearLayout llHeroIndicators = ViewBindings.findChildViewById(rootView, id);
      if (llHeroIndicators == null) {
        break missingId;
      }

      id = PaywallIds.packagesScroll;
      HorizontalScrollView packagesScroll = ViewBindings.findChildViewById(rootView, id);
      if (packagesScroll == null) {
        break missingId;
      }

      id = PaywallIds.packagesSection;
      LinearLayout packagesSection = ViewBindings.findChildViewById(rootView, id);
      if (packagesSection == null) {
        break missingId;
      }

      // This needs no lookup because it is the root itself. It is also the point where a root of
      // another type fails, after the first twelve children were found.
      ConstraintLayout sliderImageAnimationRoot = (ConstraintLayout) rootView;

      id = PaywallIds.tvAutoRenewable;
      TextView tvAutoRenewable = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoRenewable == null) {
        break missingId;
      }

      id = PaywallIds.tvCancelAnytime;
      TextView tvCancelAnytime = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytime == null) {
        break missingId;
      }

      id = PaywallIds.tvChoosePlanTitle;
      TextView tvChoosePlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePlanTitle == null) {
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

      id = PaywallIds.tvTrialThenPrice;
      TextView tvTrialThenPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialThenPrice == null) {
        break missingId;
      }

      id = PaywallIds.vpHeroSlider;
      ViewPager2 vpHeroSlider = ViewBindings.findChildViewById(rootView, id);
      if (vpHeroSlider == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each @NonNull field receives a found
      // view. Arguments must follow the constructor's parameter order, since many neighbours share
      // the TextView type and a swap would still compile.
      return new SliderImageAnimationPaywallBinding((ConstraintLayout) rootView, btnClose,
          btnStartTrial, contentScroll, footerSection, headerContainer, heroCarouselContainer,
          ivConfetti, ivProIcon, legalLinksRow, llHeroIndicators, packagesScroll, packagesSection,
          sliderImageAnimationRoot, tvAutoRenewable, tvCancelAnytime, tvChoosePlanTitle,
          tvPrivacyPolicy, tvSubtitle, tvTerms, tvTitle, tvTrialThenPrice, vpHeroSlider);
    }
    // Runs only after a break. getResourceName maps the failed numeric id to its resource name for
    // the message, and itself throws Resources.NotFoundException if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
