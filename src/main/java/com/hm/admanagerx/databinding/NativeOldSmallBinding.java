/*
 * Binds the native_old_small layout: a ConstraintLayout root with eight required children,
 * including an icon inside a CardView holder and a plain TextView for the call to action. inflate
 * inflates detached, adds the root to the parent only when asked, and passes it to bind. bind
 * looks up each child by id in a fixed sequence. It returns a populated instance only if all eight
 * are present, and otherwise throws naming the first missing id.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.hm.admanagerx.R;

import androidx.viewbinding.ViewBinding;

public final class NativeOldSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adAdvertiser;

  @NonNull
  public final CardView adAppIconHolder;

  @NonNull
  public final TextView adAttribution;

  @NonNull
  public final TextView adBody;

  /**
   * Unlike the other layouts here, the call-to-action view is a TextView, so bind accepts any
   * TextView subclass under ad_call_to_action.
   */
  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final FrameLayout frameLayout16;

  /**
   * Reached only from bind after all eight lookups have returned views, which keeps every public
   * field non-null.
   */
  private NativeOldSmallBinding(@NonNull ConstraintLayout rootView, @NonNull TextView adAdvertiser,
      @NonNull CardView adAppIconHolder, @NonNull TextView adAttribution,
      @NonNull TextView adBody, @NonNull TextView adCallToAction, @NonNull TextView adHeadline,
      @NonNull ImageView adIcon, @NonNull FrameLayout frameLayout16) {
    this.rootView = rootView;
    this.adAdvertiser = adAdvertiser;
    this.adAppIconHolder = adAppIconHolder;
    this.adAttribution = adAttribution;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.frameLayout16 = frameLayout16;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeOldSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the returned root has no parent-derived layout params and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeOldSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root, which bind expects;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.native_old_small, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails on this call, so callers asking to
      // attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeOldSmallBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so that, after a break, it identifies the view that could not
    // be found.
    int id;
    // Labelled block: a null result from any lookup breaks to the throw after the block, and the
    // return inside runs only when all lookups succeed.
    missingId: {
      id = R.id.ad_advertiser;
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.adAppIconHolder;
      CardView adAppIconHolder = ViewBindings.findChildViewById(rootView, id);
      if (adAppIconHolder == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = ViewBindings.findChildViewById(rootView, id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      // The assignment casts the generic result, so a view with this id that is not a TextView
      // throws ClassCastException rather than yielding null.
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.frameLayout16;
      FrameLayout frameLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout16 == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException when the root is not a ConstraintLayout,
      // even if all eight children were found.
      return new NativeOldSmallBinding((ConstraintLayout) rootView, adAdvertiser, adAppIconHolder,
          adAttribution, adBody, adCallToAction, adHeadline, adIcon, frameLayout16);
    }
    // Only reached through a break. With ad_advertiser and frameLayout16 both absent,
    // ad_advertiser is looked up first, so its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
