/*
 * Binds the rating dialog layout: a title, a MyCustomRatingBar and two buttons under a
 * LinearLayout root. The inflate overloads hand the root to bind, which looks the four children up
 * in order inside a labeled block. The first one not found ends the block with id naming it, and
 * the method throws instead of building an instance with a null field.
 */
package obraro.liveearthcam.livestreetview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import obraro.liveearthcam.livestreetview.R;
import obraro.liveearthcam.livestreetview.utils.MyCustomRatingBar;

/** View binding of layout dialog_rating.xml. */
public final class DialogRatingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRatingTitle;

    /**
     * Typed as MyCustomRatingBar, so bind's generic lookup casts to that class. A plain rating bar
     * with this id fails with ClassCastException.
     */
    @NonNull
    public final MyCustomRatingBar dialogRatingRatingBar;

    @NonNull
    public final Button btnExit;

    @NonNull
    public final Button btnCancel;

    private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRatingTitle, @NonNull MyCustomRatingBar dialogRatingRatingBar, @NonNull Button btnExit, @NonNull Button btnCancel) {
        this.rootView = rootView;
        this.tvRatingTitle = tvRatingTitle;
        this.dialogRatingRatingBar = dialogRatingRatingBar;
        this.btnExit = btnExit;
        this.btnCancel = btnCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root its layout params yet
        // returns the root, not the parent. The manual addView then attaches it when asked, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_rating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRatingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tvRatingTitle;
            TextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvRatingTitle == null) {
                break missingId;
            }
            // For example, if the title is found and the rating bar is missing, id is
            // R.id.dialogRatingRatingBar at the break. The exception then names the rating bar,
            // and the two buttons are never searched.
            id = R.id.dialogRatingRatingBar;
            MyCustomRatingBar dialogRatingRatingBar = ViewBindings.findChildViewById(rootView, id);
            if (dialogRatingRatingBar == null) {
                break missingId;
            }
            id = R.id.btnExit;
            Button btnExit = ViewBindings.findChildViewById(rootView, id);
            if (btnExit == null) {
                break missingId;
            }
            id = R.id.btnCancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }
            return new DialogRatingBinding((LinearLayout) rootView, tvRatingTitle, dialogRatingRatingBar, btnExit, btnCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
