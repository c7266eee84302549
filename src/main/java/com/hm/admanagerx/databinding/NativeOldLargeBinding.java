/*
 * Holds typed references to nine child views of the native_old_large layout, including a MediaView
 * from the Google Mobile Ads SDK, alongside the layout's ConstraintLayout root. Callers obtain an
 * instance through inflate, which inflates detached, optionally adds the root to a parent, and
 * then delegates to bind, or they call bind on an existing root. bind resolves the children one at
 * a time in a fixed order. The first lookup that returns null aborts construction with an
 * exception carrying that view's resource name.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

public final class NativeOldLargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final AppCompatImageView adIcon;

  @NonNull
  public final CardView cvLogoOuterLanguage;

  /**
   * The Google Mobile Ads media view; bind fails if the layout lacks a MediaView with the
   * media_view_language id.
   */
  @NonNull
  public final MediaView mediaViewLanguage;

  @NonNull
  public final CardView parentLayout2Language;

  @NonNull
  public final CardView parentLayoutMediaViewLanguage;

  @NonNull
  public final TextView sponsored;

  /**
   * Only bind calls this, and only after all nine lookups have succeeded, so no field of a
   * constructed instance is null.
   */
  private NativeOldLargeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull AppCompatImageView adIcon, @NonNull CardView cvLogoOuterLanguage,
      @NonNull MediaView mediaViewLanguage, @NonNull CardView parentLayout2Language,
      @NonNull CardView parentLayoutMediaViewLanguage, @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.cvLogoOuterLanguage = cvLogoOuterLanguage;
    this.mediaViewLanguage = mediaViewLanguage;
    this.parentLayout2Language = parentLayout2Language;
    this.parentLayoutMediaViewLanguage = parentLayoutMediaViewLanguage;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOldLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOldLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching the view and makes it return the layout
    // root, which bind requires. Attachment is handled by the explicit addView call below.
    View root = inflater.inflate(R.layout.native_old_large, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails at this call, so a parent is required in that
      // case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOldLargeBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, when the block is left early, it still holds the id
    // whose lookup just failed.
    int id;
    // Each null check breaks out of this labelled block to the error path. Falling through to the
    // return happens only when all nine views were found.
    missingId: {
      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      AppCompatImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.cvLogoOuter_language;
      CardView cvLogoOuterLanguage = ViewBindings.findChildViewById(rootView, id);
      if (cvLogoOuterLanguage == null) {
        break missingId;
      }

      id = R.id.media_view_language;
      // The assignment casts the generic result, so a view with this id that is not a MediaView
      // raises a ClassCastException here.
      MediaView mediaViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (mediaViewLanguage == null) {
        break missingId;
      }

      id = R.id.parentLayout2_language;
      CardView parentLayout2Language = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout2Language == null) {
        break missingId;
      }

      id = R.id.parentLayout_media_view_language;
      CardView parentLayoutMediaViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (parentLayoutMediaViewLanguage == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      // rootView is cast here, so a root that is not a ConstraintLayout raises ClassCastException
      // even though every child lookup succeeded.
      return new NativeOldLargeBinding((ConstraintLayout) rootView, adBody, adCallToAction,
          adHeadline, adIcon, cvLogoOuterLanguage, mediaViewLanguage, parentLayout2Language,
          parentLayoutMediaViewLanguage, sponsored);
    }
    // Only reached via break. Lookups run in declaration order, so if cvLogoOuter_language and
    // sponsored are both missing, the message names cvLogoOuter_language because it is checked
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
