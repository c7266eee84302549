/*
 * Binds the native_ad_016 layout, rooted in a CardView, to typed references for its headline,
 * body, call-to-action button, icon, media view, n25Stack container and sponsored label. Either
 * inflate overload builds the tree and passes it to bind; bind resolves the children by id in a
 * fixed order, stops at the first absent one with a NullPointerException naming it, and otherwise
 * stores them all through the private constructor.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class NativeAd016Binding implements ViewBinding {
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

  /**
   * Required like the ad views: if no view carries this id, bind throws rather than returning a
   * binding with a null field.
   */
  @NonNull
  public final LinearLayout n25Stack;

  @NonNull
  public final TextView sponsored;

  private NativeAd016Binding(@NonNull CardView rootView, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull ShapeableImageView adIcon, @NonNull MediaView adMedia, @NonNull CardView cardMain,
      @NonNull LinearLayout n25Stack, @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.cardMain = cardMain;
    this.n25Stack = n25Stack;
    this.sponsored = sponsored;
  }

  /**
   * Returns the CardView root, narrowing ViewBinding's View return type so no cast is needed.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAd016Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout params from its XML attributes until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAd016Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_016, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAd016Binding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.ad_body;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-view error.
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

      // The card is the root itself, so this step needs no lookup, cannot fail and leaves id
      // unchanged.
      CardView cardMain = (CardView) rootView;

      id = R.id.n25_stack;
      LinearLayout n25Stack = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (n25Stack == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      return new NativeAd016Binding((CardView) rootView, adBody, adCallToAction, adHeadline, adIcon,
          adMedia, cardMain, n25Stack, sponsored);
    }
    // Example: if ad_call_to_action is absent, ad_body passes, id is R.id.ad_call_to_action at the
    // break, and the thrown message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
