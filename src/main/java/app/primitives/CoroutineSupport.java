/*
 * Keeps the COROUTINE_SUSPENDED marker, which suspend code returns to signal suspension, in a
 * static field.
 */
package app.primitives;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class CoroutineSupport {
    public static final CoroutineSingletons suspendedMarker;

    static {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        suspendedMarker = coroutineSingletons;
    }
}
