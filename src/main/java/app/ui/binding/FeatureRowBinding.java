/*
 * Gives typed access to the four required child views of a single feature row, two image cells and
 * two text views, beneath a LinearLayout root. Both inflate overloads inflate the row layout and
 * pass its root to bind. bind looks up each child by id in a fixed order, then either builds the
 * binding or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Binding for custom layout <b>item_free_paid_feature_row</b>
 */
public final class FeatureRowBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so a layout with another root type fails there
   * with a ClassCastException.
   */
  public final LinearLayout root;

  @NonNull
  public final ImageView ivFreeCell;

  @NonNull
  public final ImageView ivPremiumCell;

  @NonNull
  public final TextView tvFeature;

  @NonNull
  public final TextView tvFeatureSubtitle;

  public FeatureRowBinding(LinearLayout root, ImageView ivFreeCell, ImageView ivPremiumCell,
                           TextView tvFeature, TextView tvFeatureSubtitle) {
    this.root = root;
    this.ivFreeCell = ivFreeCell;
    this.ivPremiumCell = ivPremiumCell;
    this.tvFeature = tvFeature;
    this.tvFeatureSubtitle = tvFeatureSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FeatureRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureRowBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row's own root and the parent only supplies
    // layout params. Attaching happens in the next step, so bind never receives the parent
    // instead.
    View root = inflater.inflate(Layouts.item_free_paid_feature_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureRowBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: if tvFeature is absent, id already equals PaywallIds.tvFeature when the break runs,
    // so that name ends up in the message.
    missingId: {
      id = PaywallIds.ivFreeCell;
      ImageView ivFreeCell = ViewBindings.findChildViewById(rootView, id);
      if (ivFreeCell == null) {
        break missingId;
      }

      id = PaywallIds.ivPremiumCell;
      ImageView ivPremiumCell = ViewBindings.findChildViewById(rootView, id);
      if (ivPremiumCell == null) {
        break missingId;
      }

      id = PaywallIds.tvFeature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      id = PaywallIds.tvFeatureSubtitle;
      TextView tvFeatureSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureSubtitle == null) {
        break missingId;
      }

      return new FeatureRowBinding((LinearLayout) rootView, ivFreeCell, ivPremiumCell, tvFeature,
          tvFeatureSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
