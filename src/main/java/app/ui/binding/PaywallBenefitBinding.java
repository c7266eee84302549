/*
 * Wraps one benefit row: a LinearLayout root holding a tick image and two text views, each reached
 * through a public final field. A caller either calls inflate, which inflates the row layout and
 * passes the result to bind, or hands an already inflated row straight to bind. bind looks up each
 * child by ID and builds the holder only when all three are found, so an instance made by bind
 * never carries a null view.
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

public final class PaywallBenefitBinding implements ViewBinding {

    public final LinearLayout root;
    @NonNull
    public final ImageView ivTick;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;

    public PaywallBenefitBinding(LinearLayout root, ImageView ivTick, TextView tvDesc,
                                 TextView tvTitle) {
        this.root = root;
        this.ivTick = ivTick;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaywallBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaywallBenefitBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The false keeps inflate returning the row itself rather than the parent; attaching is
        // done by hand below, and the parent only supplies layout params.
        View root = inflater.inflate(Layouts.item_paywall_benefit, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaywallBenefitBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order (tick, description, title), and each one runs only after
        // the previous one succeeded.
        int id;
        id = PaywallIds.ivTick;
        ImageView ivTick = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (ivTick != null) {
            id = PaywallIds.tvDesc;
            TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc != null) {
                id = PaywallIds.tvTitle;
                TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvTitle != null) {
                    // The root cast requires the passed view to be a LinearLayout; any other class
                    // fails with ClassCastException.
                    return new PaywallBenefitBinding((LinearLayout) rootView, ivTick, tvDesc, tvTitle);
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
