/*
 * Wraps a hint layout whose root is a ConstraintLayout holding an image and a text view. bind
 * finds both children but keeps only the text view, and fails with a message naming the first
 * child it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import obraro.liveearthcam.livestreetview.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HintBinding implements ViewBinding {
    // Selects which layout variant this binding wraps.
    public final int variant;
    public final ConstraintLayout rootView;
    public final TextView tvHint;

    public HintBinding(ConstraintLayout rootView, TextView tvHint, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.tvHint = tvHint;
    }

    @Override
    public final View getRoot() {
        // Both branches give rootView, so the variant never changes the returned root.
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    public static HintBinding bind(View view) {
        // i holds the id currently being looked up, so the exception below names the first child
        // not found; with ivHint present and tvHint absent, i ends as tvHint's id.
        int i = R.id.ivHint;

        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivHint);
        if (imageView != null) {
            i = R.id.tvHint;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvHint);
            if (textView != null) {
                return new HintBinding((ConstraintLayout) view, textView, 0);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
