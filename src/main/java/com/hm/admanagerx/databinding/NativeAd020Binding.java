/*
 * Binds the views of the native_ad_020 layout to typed fields so that a native ad card can be
 * filled without repeated lookups. Both inflate overloads end in bind, which resolves the
 * call-to-action button, headline, icon, media view and sponsored label beneath the given root.
 * bind reuses the root as cardMain and throws a NullPointerException naming the first required ID
 * it cannot find. Once built, a binding only hands out those same views.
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

public final class NativeAd020Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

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

  /**
   * Reached only from bind, so every field passed in has already been checked for null.
   */
  private NativeAd020Binding(@NonNull CardView rootView, @NonNull AppCompatButton adCallToAction,
      @NonNull TextView adHeadline, @NonNull ShapeableImageView adIcon,
      @NonNull MediaView adMedia, @NonNull CardView cardMain, @NonNull TextView sponsored) {
    this.rootView = rootView;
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
  public static NativeAd020Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is left detached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAd020Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here. Attaching happens separately
    // below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad_020, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAd020Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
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
      ShapeableImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      // No lookup is needed because the card is the root, but a root that is not a CardView fails
      // this cast with ClassCastException.
      CardView cardMain = (CardView) rootView;

      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      return new NativeAd020Binding((CardView) rootView, adCallToAction, adHeadline, adIcon, adMedia,
          cardMain, sponsored);
    }
    // Because id is reassigned before each lookup, it names the failing view, for example
    // com.hm.admanagerx:id/sponsored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
