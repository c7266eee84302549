/*
 * A ViewBinding built by hand from untyped fields. The kind records the layout shape, and root is
 * cast to View on each getRoot call.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a screen's banner slot (kind 2: a FrameLayout that is both the root and the
 * container the banner goes in).
 */
public final class BannerBinding implements ViewBinding {
    public final int kind;
    public final Object root;
    public final Object container;

    public BannerBinding(int kind, Object root, Object container) {
        this.kind = kind;
        this.root = root;
        this.container = container;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Throws ClassCastException if root is not a View.
        return (View) root;
    }
}
