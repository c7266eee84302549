/*
 * Binds a country list header: a LinearLayout root with an alphabet TextView and a total-count
 * TextView. inflate inflates against the parent, attaches on request, and resolves each child
 * through find, which throws with the missing id's resource name. tvAlphabet is looked up first,
 * so it is the one named when both are missing.
 */
package obraro.liveearthcam.livestreetview.databinding;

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

import obraro.liveearthcam.livestreetview.R;

/** Binding of listitem_countries_head. */
public final class ListitemCountriesHeadBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvAlphabet;
    @NonNull
    public final TextView tvTotalCountries;

    public ListitemCountriesHeadBinding(@NonNull LinearLayout root, @NonNull TextView tvAlphabet, @NonNull TextView tvTotalCountries) {
        this.root = root;
        this.tvAlphabet = tvAlphabet;
        this.tvTotalCountries = tvTotalCountries;
    }

    @NonNull
    public static ListitemCountriesHeadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching is a separate step, and
        // attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.listitem_countries_head, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        TextView tvAlphabet = (TextView) find(view, R.id.tvAlphabet);
        TextView tvTotalCountries = (TextView) find(view, R.id.tvTotalCountries);
        return new ListitemCountriesHeadBinding((LinearLayout) view, tvAlphabet, tvTotalCountries);
    }

    /**
     * A null from the lookup becomes a NullPointerException, so callers never receive a null view.
     */
    private static View find(View rootView, int id) {
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
