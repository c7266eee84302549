package camera.capture;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of an included details card (an action bar over a map or a list); its callers read the
 * root.
 */
public final class ActionBarBinding implements ViewBinding {
    @NonNull
    public final View root;

    public ActionBarBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public static ActionBarBinding bind(@NonNull View root) {
        return new ActionBarBinding(root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
