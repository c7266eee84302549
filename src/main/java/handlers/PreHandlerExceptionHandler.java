/*
 * Coroutine exception handler that, only on API 26 and 27, finds Thread's
 * getUncaughtExceptionPreHandler by reflection, caches that Method, and hands each exception to
 * the handler it returns. On other API levels nothing happens. Any Throwable from the lookup call
 * or the hand-off is rethrown unchecked.
 */
package handlers;

import android.os.Build;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Starts as this, meaning not yet looked up; afterwards it holds the Method found or null, so
     * a failed lookup is not retried. volatile makes the cached value visible across threads.
     */
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    /** On API 26 and 27, passes the exception to the thread's hidden uncaught-exception pre-handler. */
    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        try {
            Method method;
            Thread.UncaughtExceptionHandler handler;
            if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
                Object preHandler = _preHandler;
                Object obj = null;
                if (preHandler != this) {
                    method = (Method) preHandler;
                } else {
                    try {
                        method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                        int modifiers = method.getModifiers();
                        int modifiers2 = method.getModifiers();
                        // Only a public static method is kept, since it is invoked with a null
                        // receiver.
                        if (!Modifier.isPublic(modifiers) || !Modifier.isStatic(modifiers2)) {
                            method = null;
                        }
                    } catch (Throwable unused) {
                        method = null;
                    }
                    _preHandler = method;
                }
                if (method != null) {
                    obj = method.invoke(null, new Object[0]);
                }
                // A null or non-handler result means there is no pre-handler to call, and nothing
                // happens.
                if (obj instanceof Thread.UncaughtExceptionHandler) {
                    handler = (Thread.UncaughtExceptionHandler) obj;
                } else {
                    handler = null;
                }
                if (handler != null) {
                    handler.uncaughtException(Thread.currentThread(), exception);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked throwable without wrapping it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast a no-op, so the throwable propagates as is; the declared
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
