/*
 * Binds the drawer's premium entry layout, whose root is a LinearLayout holding one required
 * TextView. Both inflate overloads feed bind, which finds the text view by id. It throws with the
 * id's resource name when the view is not among the root's descendants.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;

/** View binding of layout dashboard_drawer_premium.xml. */
public final class DrawerPremiumItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPremium;

    private DrawerPremiumItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPremium) {
        this.rootView = rootView;
        this.tvPremium = tvPremium;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerPremiumItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerPremiumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens by hand afterwards so that
        // bind gets the inflated root and not the parent, and attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.dashboard_drawer_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerPremiumItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before the search so that, on a miss, the exception message names exactly
            // this view.
            id = R.id.tvPremium;
            TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
            if (tvPremium == null) {
                break missingId;
            }
            return new DrawerPremiumItemBinding((LinearLayout) rootView, tvPremium);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
