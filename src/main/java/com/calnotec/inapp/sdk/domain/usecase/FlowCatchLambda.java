/*
 * Three-argument handler taking a FlowCollector, a Throwable and a continuation; it ignores the
 * collector and the throwable and completes with UnitValue.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;
import functions.TriFunction;
import intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.FlowCollector;
import app.primitives.UnitValue;
import results.ResultUtils;
import suspending.ContinuationImpl;

public final class FlowCatchLambda extends ContinuationImpl implements TriFunction {
    @Override
    public Object invoke(Object collector, Object error, Object continuation) {
        // Casts each argument, so a value of any other type throws ClassCastException.
        return invoke((FlowCollector) collector, (Throwable) error, (Continuation2) continuation);
    }

    @Override public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        return UnitValue.INSTANCE;
    }

    public final Object invoke(FlowCollector collector, Throwable th, Continuation2 continuation2) {
        // Each call builds a fresh instance with arity 3 and runs its body at once with UnitValue,
        // so the handler never suspends.
        return new FlowCatchLambda(3, continuation2).invokeSuspend(UnitValue.INSTANCE);
    }

    public FlowCatchLambda(int i, Continuation2 continuation2) {
        super(i, continuation2);
    }
}
