/*
 * Gives typed access to the views of the bottom-sheet layout, whose root is a ConstraintLayout.
 * Both inflate overloads create that layout and hand it to bind. bind looks up each child view by
 * id in a fixed order. It either returns a binding holding all of them or throws, naming the first
 * id it could not find. Every field is final and set once by the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources.Layouts;
import app.resources.PaywallIds;

public final class BottomSheetBinding implements ViewBinding {
  /**
   * In a binding built by bind, this is the inflated root itself cast to ConstraintLayout, and
   * getRoot returns it.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView gotItCardView;

  @NonNull
  public final TextView gotItLabel;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView ivSubDetails;

  @NonNull
  public final TextView subDetails;

  public BottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView gotItCardView, @NonNull TextView gotItLabel,
      @NonNull TextView infoText, @NonNull ImageView ivSubDetails, @NonNull TextView subDetails) {
    this.rootView = rootView;
    this.gotItCardView = gotItCardView;
    this.gotItLabel = gotItLabel;
    this.infoText = infoText;
    this.ivSubDetails = ivSubDetails;
    this.subDetails = subDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are resolved against it, but attaching
    // is left to the next step. With attachToParent true, parent must not be null or addView
    // fails.
    View root = inflater.inflate(Layouts.bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this block to the throw below, so the return
    // inside runs only when every view is found. A view found with the wrong class fails earlier,
    // at its cast, with ClassCastException.
    missingId: {
      id = PaywallIds.gotItCardView;
      MaterialCardView gotItCardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (gotItCardView == null) {
        break missingId;
      }

      id = PaywallIds.gotItLabel;
      TextView gotItLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gotItLabel == null) {
        break missingId;
      }

      id = PaywallIds.infoText;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = PaywallIds.iv_sub_details;
      ImageView ivSubDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSubDetails == null) {
        break missingId;
      }

      id = PaywallIds.sub_details;
      TextView subDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subDetails == null) {
        break missingId;
      }

      return new BottomSheetBinding((ConstraintLayout) rootView, gotItCardView, gotItLabel,
          infoText, ivSubDetails, subDetails);
    }
    // id still holds the last id tried. For example, if gotItLabel is absent, the resource name
    // for PaywallIds.gotItLabel is reported and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
