/*
 * Binds a row layout holding a feature label, two image cells and a divider view to typed fields,
 * so callers reach each child without repeated lookups. Callers either inflate the layout, which
 * then runs bind, or pass an already inflated root to bind directly. Both paths end in the
 * constructor, which only stores the references.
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

public final class ItemFreePaid2RowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView ivFreeCell;

  @NonNull
  public final ImageView ivPremiumCell;

  @NonNull
  public final View rowDivider;

  @NonNull
  public final TextView tvFeature;

  public ItemFreePaid2RowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFreeCell,
      @NonNull ImageView ivPremiumCell, @NonNull View rowDivider, @NonNull TextView tvFeature) {
    this.root = rootView;
    this.ivFreeCell = ivFreeCell;
    this.ivPremiumCell = ivPremiumCell;
    this.rowDivider = rowDivider;
    this.tvFeature = tvFeature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFreePaid2RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreePaid2RowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only lets the inflater build layout params, because attach is always false
    // here; the addView below then attaches the view once when asked. This means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(Layouts.item_free_paid_2_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreePaid2RowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id just before its search and the lookups stop at the first miss. So when a
    // break leaves this block, id still holds the view that was not found.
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

      id = PaywallIds.rowDivider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = PaywallIds.tvFeature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      return new ItemFreePaid2RowBinding((LinearLayout) rootView, ivFreeCell, ivPremiumCell,
          rowDivider, tvFeature);
    }
    // Reached only after a break; getResourceName turns the failed numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
