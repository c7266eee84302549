/*
 * Adapts the platform OnBackInvokedCallback to one of five target types, choosing by the kind code
 * fixed at construction and casting target to match it.
 */
package activity.backpress;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class OnBackInvokedForwarder implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    @Override
    public final void onBackInvoked() {
        // Kind must agree with the target's runtime type; a mismatch surfaces as
        // ClassCastException only when back is invoked, not when the forwarder is built.
        switch (kind) {
            case 0:
                ((BackAction) target).invoke();
                return;
            case 1:
                ((dispatch.BackDispatcher) target).handleBack();
                return;
            case 2:
                ((events.BackEventHandler) target).handle();
                return;
            case 3:
                ((Runnable) target).run();
                return;
            default:
                Function0 callback = (Function0) target;
                // Only the default branch tolerates a null target, doing nothing in that case.
                if (callback != null) {
                    callback.invoke();
                    return;
                }
                return;
        }
    }

    public OnBackInvokedForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
