/*
 * Holds typed references to the named child views of a paywall screen whose root is a
 * CoordinatorLayout. These include an AppBarLayout with a CollapsingToolbarLayout, a hero
 * container with an image, a LottieAnimationView and a gradient view, a pinned header, a scroll
 * header group, a benefits list, a horizontally scrolling package section, a footer with legal
 * links, close and start trial controls, and several text views. inflate creates the view tree and
 * passes it to bind, which requires all twenty-six looked-up children and throws at the first
 * absent one. The constructor then stores the references, which never change afterwards.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Final, with only final fields, so an instance is fixed to the single view tree passed to bind or
 * the constructor. Rebinding a new tree means creating a new instance.
 */
public final class StaticImageAnimationPaywallBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout benefitsListContainer;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnStartTrial;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final LinearLayout footerSection;

  /**
   * Declared as a plain View, so bind accepts whatever view class the layout uses for this id,
   * unlike the typed fields around it.
   */
  @NonNull
  public final View heroBottomGradient;

  @NonNull
  public final ConstraintLayout heroContainer;

  @NonNull
  public final ImageView heroImage;

  @NonNull
  public final LottieAnimationView heroLottie;

  @NonNull
  public final LinearLayout legalLinksRow;

  @NonNull
  public final HorizontalScrollView packagesScroll;

  @NonNull
  public final LinearLayout packagesSection;

  @NonNull
  public final ConstraintLayout pinnedHeader;

  @NonNull
  public final LinearLayout scrollHeaderGroup;

  /**
   * Same object as root, because bind obtains both by casting rootView. No search is made for this
   * field, so it can never be the reported missing id.
   */
  @NonNull
  public final CoordinatorLayout staticImageAnimationRoot;

  @NonNull
  public final TextView tvAutoRenewable;

  @NonNull
  public final TextView tvCancelAnytime;

  @NonNull
  public final TextView tvChoosePlanTitle;

  @NonNull
  public final TextView tvCollapsedSubHeader;

  @NonNull
  public final TextView tvCollapsedTitle;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvSubHeader;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTrialThenPrice;

  /**
   * Assigns arguments without checking them. A caller using this constructor directly can pass any
   * views; bind is the path that supplies only views found in the layout.
   */
  public StaticImageAnimationPaywallBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout benefitsListContainer,
      @NonNull ImageView btnClose, @NonNull TextView btnStartTrial,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull NestedScrollView contentScroll,
      @NonNull LinearLayout footerSection, @NonNull View heroBottomGradient,
      @NonNull ConstraintLayout heroContainer, @NonNull ImageView heroImage,
      @NonNull LottieAnimationView heroLottie, @NonNull LinearLayout legalLinksRow,
      @NonNull HorizontalScrollView packagesScroll, @NonNull LinearLayout packagesSection,
      @NonNull ConstraintLayout pinnedHeader, @NonNull LinearLayout scrollHeaderGroup,
      @NonNull CoordinatorLayout staticImageAnimationRoot, @NonNull TextView tvAutoRenewable,
      @NonNull TextView tvCancelAnytime, @NonNull TextView tvChoosePlanTitle,
      @NonNull TextView tvCollapsedSubHeader, @NonNull TextView tvCollapsedTitle,
      @NonNull TextView tvHeaderTitle, @NonNull TextView tvPrivacyPolicy,
      @NonNull TextView tvSubHeader, @NonNull TextView tvTerms, @NonNull TextView tvTrialThenPrice) {
    this.root = rootView;
    this.appBar = appBar;
    this.benefitsListContainer = benefitsListContainer;
    this.btnClose = btnClose;
    this.btnStartTrial = btnStartTrial;
    this.collapsingToolbar = collapsingToolbar;
    this.contentScroll = contentScroll;
    this.footerSection = footerSection;
    this.heroBottomGradient = heroBottomGradient;
    this.heroContainer = heroContainer;
    this.heroImage = heroImage;
    this.heroLottie = heroLottie;
    this.legalLinksRow = legalLinksRow;
    this.packagesScroll = packagesScroll;
    this.packagesSection = packagesSection;
    this.pinnedHeader = pinnedHeader;
    this.scrollHeaderGroup = scrollHeaderGroup;
    this.staticImageAnimationRoot = staticImageAnimationRoot;
    this.tvAutoRenewable = tvAutoRenewable;
    this.tvCancelAnytime = tvCancelAnytime;
    this.tvChoosePlanTitle = tvChoosePlanTitle;
    this.tvCollapsedSubHeader = tvCollapsedSubHeader;
    this.tvCollapsedTitle = tvCollapsedTitle;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvSubHeader = tvSubHeader;
    this.tvTerms = tvTerms;
    this.tvTrialThenPrice = tvTrialThenPrice;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  /**
   * Convenience overload with no parent, so the root's layout_ attributes get no container to
   * build params from, and the view is returned unattached.
   */
  @NonNull
  public static StaticImageAnimationPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaticImageAnimationPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here: a given parent only lends layout params, and the addView below
    // does the single attach when asked. So attachToParent true with a null parent fails at that
    // call.
    View root = inflater.inflate(Layouts.variant_static_image_animation_paywall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches for each required child in alphabetical order of field name, with the root cast
   * placed where its field name falls. Returns a binding only if all twenty-six searches succeed.
   */
  @NonNull
  public static StaticImageAnimationPaywallBinding bind(@NonNull View rootView) {
    int id;
    // Every miss breaks out of this block, and because id is set right before each search, it
    // still holds the failed id afterwards. Example: with heroLottie and tvTerms both absent, the
    // search for heroLottie fails first, and tvTerms is never searched.
    missingId: {
      id = PaywallIds.appBar;
      // findChildViewById searches below rootView and returns null when no child has the id. Its
      // generic result is cast to the declared type, so a child of another class at this id throws
      // ClassCastException instead of reaching the null check.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = PaywallIds.benefitsListContainer;
      LinearLayout benefitsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (benefitsListContainer == null) {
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

      id = PaywallIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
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

      id = PaywallIds.heroBottomGradient;
      View heroBottomGradient = ViewBindings.findChildViewById(rootView, id);
      if (heroBottomGradient == null) {
        break missingId;
      }

      id = PaywallIds.heroContainer;
      ConstraintLayout heroContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroContainer == null) {
        break missingId;
      }

      id = PaywallIds.heroImage;
      ImageView heroImage = ViewBindings.findChildViewById(rootView, id);
      if (heroImage == null) {
        break missingId;
      }

      id = PaywallIds.heroLottie;
      LottieAnimationView heroLottie = ViewBindings.findChildViewById(rootView, id);
      if (heroLottie == null) {
        break missingId;
      }

      id = PaywallIds.legalLinksRow;
      LinearLayout legalLinksRow = ViewBindings.findChildViewById(rootView, id);
      if (legalLinksRow == null) {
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

      id = PaywallIds.pinnedHeader;
      ConstraintLayout pinnedHeader = ViewBindings.findChildViewById(rootView, id);
      if (pinnedHeader == null) {
        break missingId;
      }

      id = PaywallIds.scrollHeaderGroup;
      LinearLayout scrollHeaderGroup = ViewBindings.findChildViewById(rootView, id);
      if (scrollHeaderGroup == null) {
        break missingId;
      }

      // This cast runs only after the first sixteen children were found. A root that is not a
      // CoordinatorLayout throws ClassCastException here rather than a missing-id error.
      CoordinatorLayout staticImageAnimationRoot = (CoordinatorLayout) rootView;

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

      id = PaywallIds.tvCollapsedSubHeader;
      TextView tvCollapsedSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedSubHeader == null) {
        break missingId;
      }

      id = PaywallIds.tvCollapsedTitle;
      TextView tvCollapsedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCollapsedTitle == null) {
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

      id = PaywallIds.tvSubHeader;
      TextView tvSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSubHeader == null) {
        break missingId;
      }

      id = PaywallIds.tvTerms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = PaywallIds.tvTrialThenPrice;
      TextView tvTrialThenPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialThenPrice == null) {
        break missingId;
      }

      // Only reached when every search succeeded, so each @NonNull field receives a found view.
      // Argument order must match the constructor's parameter order, since many neighbours share
      // the TextView type and a swap would still compile.
      return new StaticImageAnimationPaywallBinding((CoordinatorLayout) rootView, appBar,
          benefitsListContainer, btnClose, btnStartTrial, collapsingToolbar, contentScroll,
          footerSection, heroBottomGradient, heroContainer, heroImage, heroLottie, legalLinksRow,
          packagesScroll, packagesSection, pinnedHeader, scrollHeaderGroup,
          staticImageAnimationRoot, tvAutoRenewable, tvCancelAnytime, tvChoosePlanTitle,
          tvCollapsedSubHeader, tvCollapsedTitle, tvHeaderTitle, tvPrivacyPolicy, tvSubHeader,
          tvTerms, tvTrialThenPrice);
    }
    // Runs only after a break. getResourceName turns the failed numeric id into its resource name
    // for the message, and itself throws Resources.NotFoundException if the id is unknown. The
    // failure is a NullPointerException, not a null return, so callers never receive a partly
    // bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
