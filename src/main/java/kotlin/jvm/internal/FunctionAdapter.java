/*
 * Contract for an adapter to hand back the function object it wraps.
 */
package kotlin.jvm.internal;

public interface FunctionAdapter {
    core.Function getFunctionDelegate();
}
