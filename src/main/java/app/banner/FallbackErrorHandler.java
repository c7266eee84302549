/*
 * Flow error handler that ignores the collector and the throwable and reports a non-premium
 * status, false with response code 0, to the bound two-argument suspend callback. Each invoke
 * builds a fresh handler on the given continuation and runs it. label records whether the callback
 * has already been called.
 */
package app.banner;

import app.primitives.UnitValue;

import util.ResultUtils;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import continuations.ContinuationImpl;

import functions.Function3;
import functions.SuspendFunction2;

import kotlinx.coroutines.flow.FlowCollector;

public final class FallbackErrorHandler extends ContinuationImpl implements Function3 {
    public final SuspendFunction2 callback;
    public int label;

    public FallbackErrorHandler(SuspendFunction2 callback, Continuation continuation) {
        super(3, continuation);
        this.callback = callback;
    }

    @Override
    public Object invoke(Object collector, Object throwable, Object continuation) {
        return invoke((FlowCollector) collector, (Throwable) throwable, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        // Label 0 means the callback has not been called yet. On a resume with label 1 this block
        // is skipped and unit is returned.
        if (this.label == 0) {
            Boolean isPremium = Boolean.FALSE;
            Integer responseCode = new Integer(0);
            // The callback gets this continuation; if it suspends, the report finishes when it resumes here.
            this.label = 1;
            if (this.callback.invoke(isPremium, responseCode, this) == suspended) {
                return suspended;
            }
        }
        return UnitValue.INSTANCE;
    }

    public final Object invoke(FlowCollector collector, Throwable throwable, Continuation continuation) {
        // The reported values are fixed, so the same callback gets false and 0 for every error.
        return new FallbackErrorHandler(this.callback, continuation).invokeSuspend(UnitValue.INSTANCE);
    }

}
