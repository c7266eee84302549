/*
 * Inflates dialog_layout_confirm and fetches its four TextViews from a table of ids, failing at
 * once when one is missing. getRoot returns the typed LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;

/** View binding of layout dialog_layout_confirm.xml: the title/message dialog with yes and no buttons. */
public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView dialogTitle;
    @NonNull public final TextView dialogMessage;
    @NonNull public final TextView posButton;
    @NonNull public final TextView negButton;

    private ConfirmDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle, @NonNull TextView dialogMessage,
                                 @NonNull TextView posButton, @NonNull TextView negButton) {
        this.rootView = rootView;
        this.dialogTitle = dialogTitle;
        this.dialogMessage = dialogMessage;
        this.posButton = posButton;
        this.negButton = negButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_layout_confirm, null, false);
        // Each id's index fixes its role: 0 is the title, 1 the message, 2 the positive button and
        // 3 the negative button, matching the constructor call below. Reordering this array swaps
        // the roles.
        int[] ids = {R.id.dialogTitle, R.id.dialogMessage, R.id.posButton, R.id.negButton};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The generic lookup is cast to TextView on assignment, so a view that is not a
            // TextView at one of these ids throws a ClassCastException.
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The first missing id stops the loop, and the message carries its full resource
                // name.
                throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ids[i]));
            }
        }
        return new ConfirmDialogBinding((LinearLayout) root, views[0], views[1], views[2], views[3]);
    }
}
