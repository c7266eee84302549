/*
 * Resume state for TransformingFlowCollector.emit, keeping the pending QueryState, a step label
 * and the last result.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;
import app.paywall.QueryState;
import suspending.AbstractContinuation;

public final class EmitContinuation extends AbstractContinuation {
    public QueryState value;
    public final TransformingFlowCollector owner;
    public int label;
    public Object result;

    public EmitContinuation(TransformingFlowCollector transformingFlowCollector, Continuation2 continuation2) {
        super(continuation2);
        this.owner = transformingFlowCollector;
    }

    @Override // suspending.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The label's sign bit is set before emit is re-entered with a null value, so this object
        // is the only carrier of the saved state.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
