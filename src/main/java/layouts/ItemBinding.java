/*
 * Holds the views of one flag-and-name row so the adapter can fill them without looking them up
 * again; getRoot hands back the row's outer layout.
 */
package layouts;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of a flag-and-name row (listitem_border_country); built by BorderCountryAdapter. */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final TextView nameText;

    /** The kind is the row's layout variant as the adapter passes it; only one is used. */
    public final int kind;

    /**
     * Only stores the views it is given; nothing is looked up or checked here.
     */
    public ItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView flagImage, @NonNull TextView nameText, int kind) {
        this.root = root;
        this.flagImage = flagImage;
        this.nameText = nameText;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
