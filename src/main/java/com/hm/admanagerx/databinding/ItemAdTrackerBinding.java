/*
 * Gives typed access to the views of the item_ad_tracker layout, which has a LinearLayout root and
 * two TextViews. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * each required child by id and either returns a binding or throws, naming the id it could not
 * find.
 */
package com.hm.admanagerx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hm.admanagerx.R;

public final class ItemAdTrackerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTrackerDetails;

  @NonNull
  public final TextView tvTrackerName;

  private ItemAdTrackerBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTrackerDetails,
      @NonNull TextView tvTrackerName) {
    this.rootView = rootView;
    this.tvTrackerDetails = tvTrackerDetails;
    this.tvTrackerName = tvTrackerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater use parent to build layout params for root, and leaves
    // attaching to the step below. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.item_ad_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdTrackerBinding bind(@NonNull View rootView) {
    // Looks up each child view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.tvTrackerDetails;
      TextView tvTrackerDetails = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrackerDetails == null) {
        break missingId;
      }

      id = R.id.tvTrackerName;
      TextView tvTrackerName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTrackerName == null) {
        break missingId;
      }

      // The cast expects the bound root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemAdTrackerBinding((LinearLayout) rootView, tvTrackerDetails, tvTrackerName);
    }
    // This line is reached only through a break, so id holds the lookup that failed.
    // getResourceName turns that id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
