/*
 * Binds the hero-image plans layout. inflate creates it from Layouts.variant_hero_image_plans and
 * passes the root to bind, which finds each required child by id in a fixed order. If all are
 * found, bind returns a binding whose final fields hold them. Otherwise it throws a
 * NullPointerException naming the first missing id. The root appears twice in the result: once as
 * root, which getRoot returns, and once as rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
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
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class HeroImagePlansBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills this and rootView from the same cast root, so they are one
   * object.
   */
  public final ConstraintLayout root;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnStartFreeTrial;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final FrameLayout ctaContainer;

  /**
   * Stored as a plain View: bind applies no cast to it, so any View subclass under this id is
   * accepted.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final LinearLayout fixedSection;

  /**
   * Looked up and cast like the other views, so the layout must hold a Guideline under this id
   * below the root, or bind throws.
   */
  @NonNull
  public final Guideline guidelineHorizontal50;

  @NonNull
  public final ImageView ivCtaArrow;

  @NonNull
  public final ImageView ivHeroImage;

  @NonNull
  public final ConstraintLayout llLinks;

  @NonNull
  public final HorizontalScrollView packagesScroll;

  @NonNull
  public final LinearLayout packagesSection;

  /**
   * Despite its name, this is not a separate view found by id. bind passes rootLayout here, the
   * same object as root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCancelAnytimeHeading;

  @NonNull
  public final TextView tvHeaderSubtitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSubscriptionsDisclaimer;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTrialThenPrice;

  public HeroImagePlansBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnClose,
      @NonNull TextView btnStartFreeTrial, @NonNull NestedScrollView contentScroll,
      @NonNull FrameLayout ctaContainer, @NonNull View divider1,
      @NonNull LinearLayout fixedSection, @NonNull Guideline guidelineHorizontal50,
      @NonNull ImageView ivCtaArrow, @NonNull ImageView ivHeroImage,
      @NonNull ConstraintLayout llLinks, @NonNull HorizontalScrollView packagesScroll,
      @NonNull LinearLayout packagesSection, @NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancelAnytimeHeading, @NonNull TextView tvHeaderSubtitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvSubscriptionsDisclaimer, @NonNull TextView tvTerms,
      @NonNull TextView tvTrialThenPrice) {
    this.root = root;
    this.btnClose = btnClose;
    this.btnStartFreeTrial = btnStartFreeTrial;
    this.contentScroll = contentScroll;
    this.ctaContainer = ctaContainer;
    this.divider1 = divider1;
    this.fixedSection = fixedSection;
    this.guidelineHorizontal50 = guidelineHorizontal50;
    this.ivCtaArrow = ivCtaArrow;
    this.ivHeroImage = ivHeroImage;
    this.llLinks = llLinks;
    this.packagesScroll = packagesScroll;
    this.packagesSection = packagesSection;
    this.rootView = rootView;
    this.tvCancelAnytimeHeading = tvCancelAnytimeHeading;
    this.tvHeaderSubtitle = tvHeaderSubtitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSubscriptionsDisclaimer = tvSubscriptionsDisclaimer;
    this.tvTerms = tvTerms;
    this.tvTrialThenPrice = tvTrialThenPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeroImagePlansBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeroImagePlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when asked for, is done by the addView below.
    // A true attachToParent with a null parent fails there.
    View root = inflater.inflate(Layouts.variant_hero_image_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeroImagePlansBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each null lookup breaks out to the throw after this block. The return inside runs only when
    // every id below has been found.
    missingId: {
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
      // With no cast, this step can fail only through the view being absent, never through
      // ClassCastException.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = PaywallIds.fixedSection;
      LinearLayout fixedSection = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fixedSection == null) {
        break missingId;
      }

      // The lookup uses the id constant as named; the field name differs in form, so renaming one
      // does not affect the other.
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

      id = PaywallIds.ivHeroImage;
      ImageView ivHeroImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivHeroImage == null) {
        break missingId;
      }

      id = PaywallIds.llLinks;
      ConstraintLayout llLinks = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLinks == null) {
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

      // No lookup here, so id keeps the packagesSection value and this step cannot take the
      // missing-id path. It throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = PaywallIds.tvCancelAnytimeHeading;
      TextView tvCancelAnytimeHeading = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAnytimeHeading == null) {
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

      id = PaywallIds.tvSubscriptionsDisclaimer;
      TextView tvSubscriptionsDisclaimer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionsDisclaimer == null) {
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

      // The root is cast once more for the first argument, which becomes root. rootLayout, the
      // same object, fills rootView.
      return new HeroImagePlansBinding((ConstraintLayout) rootView, btnClose, btnStartFreeTrial,
          contentScroll, ctaContainer, divider1, fixedSection, guidelineHorizontal50, ivCtaArrow,
          ivHeroImage, llLinks, packagesScroll, packagesSection, rootLayout, tvCancelAnytimeHeading,
          tvHeaderSubtitle, tvHeaderTitle, tvPrivacyPolicy, tvSubscriptionsDisclaimer, tvTerms,
          tvTrialThenPrice);
    }
    // id holds the last id tried. For example, if tvHeaderTitle is the first view absent, its
    // resource name is reported and tvPrivacyPolicy and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
