/*
 * Binds the no-internet dialog layout, whose only required child is an OK TextView. Unlike the
 * other bindings it has a single inflate with no parent and no separate bind: lookup, null check
 * and construction all happen inline.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;

/** View binding of layout dialog_layout_no_internet.xml. */
public final class DialogLayoutNoInternetBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView btnOk;

    private DialogLayoutNoInternetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOk) {
        this.rootView = rootView;
        this.btnOk = btnOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLayoutNoInternetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not applied.
        View root = inflater.inflate(R.layout.dialog_layout_no_internet, null, false);
        TextView btnOk = ViewBindings.findChildViewById(root, R.id.btnOk);
        if (btnOk == null) {
            // The message uses the id's full resource name, so a missing btnOk is named exactly.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.btnOk));
        }
        return new DialogLayoutNoInternetBinding((LinearLayout) root, btnOk);
    }
}
