/*
 * One binding class serves several layouts, and the factory that built it decides what its fields
 * hold. bind and the one-argument constructor read an action bar's button and close icon into
 * primaryView and secondaryView with kind 0. inflate builds the recent cams popup menu, putting
 * its select and clear rows in the same two fields with kind 1. The seven-argument constructor
 * fills a map card's fields directly. The named getters give the popup names to those same fields.
 */
package camera.capture;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import obraro.liveearthcam.livestreetview.R;

/**
 * Binding of an included details card (an action bar over a map or a list); its callers read the
 * root. A map card also holds its map area (container), its three cards (primary, secondary,
 * tertiary) and the included action bar (childBinding); a bound action bar holds its button
 * (primaryView) and its close icon (secondaryView) when it has them.
 */
public final class ActionBarBinding implements ViewBinding {
    @NonNull
    public final View root;
    public final View container;
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;
    /**
     * Set only through the seven-argument constructor; the other factories leave it null, as they
     * do container and tertiaryView.
     */
    public final ActionBarBinding childBinding;
    /**
     * 0 from bind and the one-argument constructor, 1 from inflate; other values come only through
     * the seven-argument constructor.
     */
    public final int kind;

    public ActionBarBinding(@NonNull View root) {
        // findViewById returns null when the layout lacks an id, so an action bar without a close
        // icon gets a null secondaryView rather than an error.
        this(root, root.findViewById(R.id.actionBarButton), root.findViewById(R.id.actionBarClose), null, null, null, 0);
    }

    public ActionBarBinding(@NonNull View root, View primaryView, View secondaryView, View tertiaryView, View container, ActionBarBinding childBinding, int kind) {
        this.root = root;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.container = container;
        this.childBinding = childBinding;
        this.kind = kind;
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View root) {
        return new ActionBarBinding(root);
    }

    /** The live cams recent page's menu (popup_menu_recent_cams): its select-all and clear-all rows. */
    @NonNull
    public static ActionBarBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.popup_menu_recent_cams, null, false);
        return new ActionBarBinding(root, root.findViewById(R.id.selectButton), root.findViewById(R.id.clearButton), null, null, null, 1);
    }

    public View getRootLayout() { return root; }
    /**
     * Means the select row only on a binding from inflate; on one from bind it returns the action
     * bar button.
     */
    public View getSelectButton() { return primaryView; }
    public View getClearButton() { return secondaryView; }
    /**
     * Looked up on every call rather than stored; returns null when the root has no selectText
     * view.
     */
    public TextView getSelectText() { return root.findViewById(R.id.selectText); }
    public TextView getClearText() { return root.findViewById(R.id.clearText); }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
