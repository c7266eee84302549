/*
 * Gives typed access to the four required child views of one trial benefit item: an icon
 * container, an icon and two text views, beneath a ConstraintLayout root. Besides its own inflate
 * overloads, its bind is also called by TimelineTrialBinding.bind on the benefitsList child. So a
 * missing id in this item stops that outer bind too.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.Layouts;
import app.resources.PaywallIds;

/**
 * Binding for custom layout <b>item_freetrial_benefit</b>
 */
public final class TrialBenefitBinding implements ViewBinding {
  /**
   * bind casts rootView to ConstraintLayout, so the view passed in must be a ConstraintLayout or a
   * ClassCastException results. That includes the benefitsList child from the timeline layout.
   */
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout iconContainer;

  @NonNull
  public final ImageView ivBenefitIcon;

  @NonNull
  public final TextView tvBenefitDesc;

  @NonNull
  public final TextView tvBenefitTitle;

  public TrialBenefitBinding(ConstraintLayout root, FrameLayout iconContainer,
                             ImageView ivBenefitIcon, TextView tvBenefitDesc,
                             TextView tvBenefitTitle) {
    this.root = root;
    this.iconContainer = iconContainer;
    this.ivBenefitIcon = ivBenefitIcon;
    this.tvBenefitDesc = tvBenefitDesc;
    this.tvBenefitTitle = tvBenefitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TrialBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrialBenefitBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the item's own root; the parent only supplies
    // layout params before the explicit addView.
    View root = inflater.inflate(Layouts.item_freetrial_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrialBenefitBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Example: with iconContainer and ivBenefitIcon present but tvBenefitDesc absent, id equals
    // PaywallIds.tvBenefitDesc at the break, and tvBenefitTitle is never searched.
    missingId: {
      id = PaywallIds.iconContainer;
      FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = PaywallIds.ivBenefitIcon;
      ImageView ivBenefitIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBenefitIcon == null) {
        break missingId;
      }

      id = PaywallIds.tvBenefitDesc;
      TextView tvBenefitDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitDesc == null) {
        break missingId;
      }

      id = PaywallIds.tvBenefitTitle;
      TextView tvBenefitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitTitle == null) {
        break missingId;
      }

      return new TrialBenefitBinding((ConstraintLayout) rootView, iconContainer, ivBenefitIcon,
          tvBenefitDesc, tvBenefitTitle);
    }
    // getResourceName resolves the id left by the break into a readable name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
