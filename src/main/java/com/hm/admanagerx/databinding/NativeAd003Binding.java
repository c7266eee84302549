/*
 * Gives typed access to the views of the native_ad_003 layout, whose CardView root holds body and
 * headline text, an icon, a call-to-action button and a sponsored label. Either inflate overload
 * builds the tree and passes it to bind. bind finds every child by id or throws, naming the first
 * id it missed.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.hm.admanagerx.R;

public final class NativeAd003Binding implements ViewBinding {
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

  /**
   * Holds the same CardView as rootView, because bind assigns it from the root rather than from an
   * id lookup.
   */
  @NonNull
  public final CardView cardMain;

  @NonNull
  public final TextView sponsored;

  private NativeAd003Binding(@NonNull CardView rootView, @NonNull TextView adBody,
      @NonNull AppCompatButton adCallToAction, @NonNull TextView adHeadline,
      @NonNull ShapeableImageView adIcon, @NonNull CardView cardMain, @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.cardMain = cardMain;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAd003Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAd003Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only supplies layout params. The attach step below needs parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.native_ad_003, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAd003Binding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its id.
    int id;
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
      // The found view must actually be a ShapeableImageView; any other type makes this cast
      // throw.
      ShapeableImageView adIcon = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      // This step cannot fail on a missing view, so id is not updated. A non-CardView root throws
      // ClassCastException.
      CardView cardMain = (CardView) rootView;

      id = R.id.sponsored;
      TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      return new NativeAd003Binding((CardView) rootView, adBody, adCallToAction, adHeadline, adIcon,
          cardMain, sponsored);
    }
    // Because id is assigned before every lookup, it names the view that broke out. For example,
    // if the icon is missing, the message carries the ad_icon resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
