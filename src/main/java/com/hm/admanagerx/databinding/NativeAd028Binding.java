/*
 * Binds the native_ad_028 card layout, whose root is a CardView, to typed, non-null references for
 * its body, call-to-action, headline, icon, media and sponsored views. Both inflate methods end in
 * bind, and bind can also be called on a view inflated elsewhere. bind looks up each child by ID
 * in a fixed order. It either builds the binding or throws, naming the first ID it could not find.
 * The fields are final, so a binding keeps the same views for its whole life.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hm.admanagerx.R;

/**
 * A view binding object that references the views in the R.layout.native_ad_028 layout file.
 */
public final class NativeAd028Binding implements ViewBinding {
  /**
   * This is the same object as cardMain, because bind passes the root view as both arguments.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final AppCompatButton adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ShapeableImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final CardView cardMain;

  @NonNull
  public final TextView sponsored;

  private NativeAd028Binding(@NonNull CardView rootView, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull ShapeableImageView adIcon, @NonNull MediaView adMedia, @NonNull CardView cardMain,
      @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.cardMain = cardMain;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAd028Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAd028Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can use its layout params, while attaching is left to
    // the addView below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad_028, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAd028Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it holding the first missing ID. For
    // example, if ad_media is absent, the four lookups before it resolve and the exception names
    // ad_media.
    missingId: {
      id = R.id.ad_body;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      AppCompatButton adCallToAction = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ShapeableImageView adIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // There is no lookup here because the card is the root itself; a root that is not a CardView
      // fails with ClassCastException instead of the missing-ID error.
      CardView cardMain = (CardView) rootView;

      id = R.id.sponsored;
      TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      return new NativeAd028Binding((CardView) rootView, adBody, adCallToAction, adHeadline, adIcon,
          adMedia, cardMain, sponsored);
    }
    // getResourceName turns the integer ID into its package-qualified name, ending in id/ plus the
    // entry name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
