/*
 * Wraps an ad slot view that is already inflated as a ViewBinding whose root is that same view.
 * bind only casts the view and does no child lookups.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of an included native ad slot: the FrameLayout an ad is shown in. */
public final class ItemBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    private ItemBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout fails here with a ClassCastException.
        return new ItemBinding((FrameLayout) rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
