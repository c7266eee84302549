/*
 * Wraps a LinearLayout root and its single required TextView so callers reach the text view
 * without their own lookup. Both inflate overloads end in bind, which finds the child by id, casts
 * the root, and throws with the id's resource name when the child is absent.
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

/** View binding of layout dashboard_live_cams.xml. */
public final class DashboardLiveCamsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvLiveCams;

    private DashboardLiveCamsBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLiveCams) {
        this.rootView = rootView;
        this.tvLiveCams = tvLiveCams;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DashboardLiveCamsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DashboardLiveCamsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets its layout params. Attaching is done by hand
        // below so that bind receives the inflated root, because attaching inside inflate would
        // return the parent instead. With attachToParent true the parent must not be null.
        View root = inflater.inflate(R.layout.dashboard_live_cams, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DashboardLiveCamsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvLiveCams;
            TextView tvLiveCams = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveCams == null) {
                break missingId;
            }
            return new DashboardLiveCamsBinding((LinearLayout) rootView, tvLiveCams);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
