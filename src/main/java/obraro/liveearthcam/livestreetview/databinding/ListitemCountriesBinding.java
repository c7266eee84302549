/*
 * Binds a country row: a LinearLayout root with a flag ImageView and a name TextView. inflate
 * inflates the row, attaches it on request, then resolves both children through find. find throws
 * with the id's resource name when a child is absent, and the casts then give each child its typed
 * field.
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

/** Binding of listitem_countries. */
public final class ListitemCountriesBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView ivFlag;
    @NonNull
    public final TextView tvName;

    /**
     * Public, unlike the other bindings, so callers may build one from views they already hold
     * without any lookup.
     */
    public ListitemCountriesBinding(@NonNull LinearLayout root, @NonNull ImageView ivFlag, @NonNull TextView tvName) {
        this.root = root;
        this.ivFlag = ivFlag;
        this.tvName = tvName;
    }

    @NonNull
    public static ListitemCountriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.listitem_countries, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        ImageView ivFlag = (ImageView) find(view, R.id.ivFlag);
        TextView tvName = (TextView) find(view, R.id.tvName);
        return new ListitemCountriesBinding((LinearLayout) view, ivFlag, tvName);
    }

    /**
     * Returns a plain View, so a found view of the wrong class fails at the caller's cast rather
     * than here.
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
