/*
 * Binds the native_old_medium layout: holds its ConstraintLayout root plus eight typed child
 * views, among them a Google Mobile Ads MediaView and a CardView and FrameLayout container.
 * Inflation goes through inflate, which never lets the inflater attach the view, adds the root to
 * the parent only on request, and then calls bind. bind checks each required id in turn and either
 * returns a fully populated instance or throws with the resource name of the first missing view.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

public final class NativeOldMediumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final AppCompatTextView adHeadline;

  @NonNull
  public final AppCompatImageView adIcon;

  /**
   * The media slot of the ad; bind requires a MediaView under the ad_media id.
   */
  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final CardView cardRedirection;

  @NonNull
  public final FrameLayout cvLogoOuter;

  @NonNull
  public final AppCompatTextView sponsored;

  /**
   * Private, with bind as its only caller, and bind reaches it only after every lookup has
   * returned a view, so all fields are non-null.
   */
  private NativeOldMediumBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView adBody, @NonNull AppCompatButton adCallToAction,
      @NonNull AppCompatTextView adHeadline, @NonNull AppCompatImageView adIcon,
      @NonNull MediaView adMedia, @NonNull CardView cardRedirection,
      @NonNull FrameLayout cvLogoOuter, @NonNull AppCompatTextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.cardRedirection = cardRedirection;
    this.cvLogoOuter = cvLogoOuter;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOldMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the result is a detached root that the caller must place in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOldMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than the parent; bind
    // would otherwise receive the wrong view.
    View root = inflater.inflate(R.layout.native_old_medium, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOldMediumBinding bind(@NonNull View rootView) {
    // Tracks the current lookup's id so that the error path below can report exactly which view
    // was absent.
    int id;
    // A break from any null check lands after this labelled block, on the throw. Only the
    // all-present path returns an instance.
    missingId: {
      id = R.id.ad_body;
      AppCompatTextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      AppCompatTextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      AppCompatImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.cardRedirection;
      CardView cardRedirection = ViewBindings.findChildViewById(rootView, id);
      if (cardRedirection == null) {
        break missingId;
      }

      id = R.id.cvLogoOuter;
      // The generic lookup result is cast on assignment, so an ad-less layout variant where
      // cvLogoOuter is a different view type fails with ClassCastException instead of null.
      FrameLayout cvLogoOuter = ViewBindings.findChildViewById(rootView, id);
      if (cvLogoOuter == null) {
        break missingId;
      }

      id = R.id.sponsored;
      AppCompatTextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if the root has another
      // type, regardless of the child lookups.
      return new NativeOldMediumBinding((ConstraintLayout) rootView, adBody, adCallToAction,
          adHeadline, adIcon, adMedia, cardRedirection, cvLogoOuter, sponsored);
    }
    // Entered only after a break. For example, with ad_media and cardRedirection both missing,
    // ad_media is checked first and is therefore the id named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
