/*
 * View binding holder for a progress layout: it keeps the layout root and its progress bar, both
 * fixed at construction, and getRoot hands back the stored root.
 */
package widgets;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Nested binding of a screen's progress layout. */
public final class BindingRef implements ViewBinding {
    public final View root;
    public final ProgressBar progressBar;

    public BindingRef(@NonNull View root, @NonNull ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
