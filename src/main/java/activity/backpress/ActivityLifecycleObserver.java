package activity.backpress;

import android.view.View;
import android.view.Window;

/**
 * Lifecycle observer of a {@link ViewModelOwner}: kind 0 cancels pending input events when the
 * owner stops, other kinds forward the event to the owner.
 */
public final class ActivityLifecycleObserver implements androidx.lifecycle.x_2 {
    public final ViewModelOwner activity;
    public final int kind;

    @Override
    public final void d(androidx.lifecycle.z_2 lifecycleOwner, androidx.lifecycle.p_2 event) {
        switch (kind) {
            case 0:
                // Only ON_STOP is handled; all other events are ignored for kind 0.
                if (event == androidx.lifecycle.p_2.ON_STOP) {
                    Window window = activity.getWindow();
                    // The window and decor view may not exist yet, so each is null-checked before
                    // cancelling input.
                    if (window != null) {
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            decorView.cancelPendingInputEvents();
                        }
                    }
                }
                return;
            // Every kind other than 0 forwards the event.
            default:
                ViewModelOwner.dispatchLifecycleEvent(activity, lifecycleOwner, event);
                return;
        }
    }

    public ActivityLifecycleObserver(ViewModelOwner activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
