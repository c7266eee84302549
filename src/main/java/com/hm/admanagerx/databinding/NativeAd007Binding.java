/*
 * Gives typed, non-null references to the views of the native_ad_007 layout. Both inflate methods
 * build the view tree and pass it to bind. bind finds each required child by id before calling the
 * private constructor, so an instance exists only when every field was found. bind also works
 * alone on a tree inflated elsewhere.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

import androidx.viewbinding.ViewBinding;

public final class NativeAd007Binding implements ViewBinding {
  /**
   * Same object as cardMain; both come from casting the root passed to bind.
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
  public final MediaView adMedia;

  @NonNull
  public final CardView cardMain;

  @NonNull
  public final Guideline n15G;

  @NonNull
  public final FrameLayout n15MediaWrap;

  @NonNull
  public final AppCompatTextView sponsored;

  private NativeAd007Binding(@NonNull CardView rootView, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull MediaView adMedia, @NonNull CardView cardMain, @NonNull Guideline n15G,
      @NonNull FrameLayout n15MediaWrap, @NonNull AppCompatTextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.cardMain = cardMain;
    this.n15G = n15G;
    this.n15MediaWrap = n15MediaWrap;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static NativeAd007Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Giving parent to the inflater while passing false lets it build layout params suited to
   * parent; attaching is then done here with addView. parent may be null only when attachToParent
   * is false.
   */
  @NonNull
  public static NativeAd007Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.native_ad_007, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order ad_body, ad_call_to_action, ad_headline, ad_media, n15_g,
   * n15_media_wrap, sponsored and throws for the first one absent. The root itself must be a
   * CardView or the cast below throws ClassCastException.
   */
  @NonNull
  public static NativeAd007Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names it in the error below.
    int id;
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

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // The root is used as the card directly, so this field needs no lookup and no null check.
      CardView cardMain = (CardView) rootView;

      id = R.id.n15_g;
      Guideline n15G = ViewBindings.findChildViewById(rootView, id);
      if (n15G == null) {
        break missingId;
      }

      id = R.id.n15_media_wrap;
      FrameLayout n15MediaWrap = ViewBindings.findChildViewById(rootView, id);
      if (n15MediaWrap == null) {
        break missingId;
      }

      id = R.id.sponsored;
      AppCompatTextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      return new NativeAd007Binding((CardView) rootView, adBody, adCallToAction, adHeadline, adMedia,
          cardMain, n15G, n15MediaWrap, sponsored);
    }
    // Example: with ad_body and ad_call_to_action present but ad_headline absent, id still holds
    // R.id.ad_headline here, and getResourceName gives its full package:id/ad_headline name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
