/*
 * Dispose handle whose mode picks what it undoes: mode 0 cancels a posted resume task, any other
 * mode removes a registered listener.
 */
package handlers;

import coroutinecore.DisposableHandle;
import coroutinecore.ResumeTask;

import kotlin.jvm.functions.Function1;

import listeners.ListenerRegistry;

public final class DisposableTask implements DisposableHandle {
    public final int mode;
    /**
     * Meaning depends on mode: a PlanKindMapping and ResumeTask for mode 0, otherwise a String key
     * and Function1; wrong types throw ClassCastException on dispose.
     */
    public final Object target;
    public final Object argument;

    public DisposableTask(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void dispose() {
        switch (this.mode) {
            case 0:
                // Cancels the runnable still posted on the handler.
                ((PlanKindMapping) this.target).handler.removeCallbacks((ResumeTask) this.argument);
                return;
            default:
                // Removes the listener registered under the given key.
                ListenerRegistry.unregister((String) this.target, (Function1) this.argument);
                return;
        }
    }
}
