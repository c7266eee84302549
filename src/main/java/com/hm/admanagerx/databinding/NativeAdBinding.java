/*
 * Binds the native_ad layout, whose root is a ConstraintLayout, to typed, non-null references for
 * its ten required children. These include the ad text and button views, the icon and media views,
 * two nested ConstraintLayouts, a LinearLayout and a ConstraintLayout Group. Both inflate methods
 * end in bind, and bind can also be called on a view inflated elsewhere. bind looks up the
 * children one by one and either builds the binding or throws, naming the first ID it could not
 * find. Unlike the card bindings, no field aliases the root.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.hm.admanagerx.R;

/**
 * A view binding object that references the views in the R.layout.native_ad layout file.
 */
public final class NativeAdBinding implements ViewBinding {
  /**
   * The root is kept privately and exposed through getRoot; it is typed as ConstraintLayout, so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adAppIcon;

  @NonNull
  public final TextView adBody;

  @NonNull
  public final Button adCallToAction;

  @NonNull
  public final LinearLayout adChoicesContainer;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final ImageView adIcon;

  @NonNull
  public final MediaView adMedia;

  /**
   * A ConstraintLayout Group is a helper view, so bind finds it by ID like any other child.
   */
  @NonNull
  public final Group group2;

  @NonNull
  public final ConstraintLayout mediaContainer;

  @NonNull
  public final TextView sponsored;

  private NativeAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adAppIcon, @NonNull TextView adBody,
      @NonNull Button adCallToAction, @NonNull LinearLayout adChoicesContainer,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon, @NonNull MediaView adMedia,
      @NonNull Group group2, @NonNull ConstraintLayout mediaContainer,
      @NonNull TextView sponsored) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adBody = adBody;
    this.adCallToAction = adCallToAction;
    this.adChoicesContainer = adChoicesContainer;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adMedia = adMedia;
    this.group2 = group2;
    this.mediaContainer = mediaContainer;
    this.sponsored = sponsored;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can use its layout params, while attaching is left to
    // the addView below; a true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it holding the first missing ID. For
    // example, if ad_choices_container is absent, ad_app_icon, ad_body and ad_call_to_action
    // resolve, and the exception names ad_choices_container.
    missingId: {
      id = R.id.ad_app_icon;
      // The ID is searched among the root's descendants, and each result is cast to its field
      // type, so a view of another type under this ID fails with ClassCastException.
      ConstraintLayout adAppIcon = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button adCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_choices_container;
      LinearLayout adChoicesContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (adChoicesContainer == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.group2;
      Group group2 = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group2 == null) {
        break missingId;
      }

      id = R.id.media_container;
      ConstraintLayout mediaContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.sponsored;
      TextView sponsored = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }

      // The root is only cast here, after all ten lookups succeed; a root that is not a
      // ConstraintLayout fails with ClassCastException.
      return new NativeAdBinding((ConstraintLayout) rootView, adAppIcon, adBody, adCallToAction,
          adChoicesContainer, adHeadline, adIcon, adMedia, group2, mediaContainer, sponsored);
    }
    // getResourceName turns the integer ID into its package-qualified name, ending in id/ plus the
    // entry name, so the message shows which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
