/*
 * Wraps a view the caller already has; it does no lookup, and getRoot returns that same view.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** Binding of the included button layout of the card screens. */
public final class ButtonBinding implements ViewBinding {
    public final View rootView;

    public ButtonBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
