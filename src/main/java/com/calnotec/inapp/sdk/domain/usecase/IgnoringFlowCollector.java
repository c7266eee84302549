/*
 * Shared FlowCollector that discards each QueryState it is given and returns UnitValue at once.
 */
package com.calnotec.inapp.sdk.domain.usecase;

import continuation.Continuation2;
import kotlinx.coroutines.flow.FlowCollector;
import app.paywall.QueryState;
import app.primitives.UnitValue;

public final class IgnoringFlowCollector implements FlowCollector {
    public static final IgnoringFlowCollector INSTANCE = new IgnoringFlowCollector();

    public final Object emit(QueryState queryState, Continuation2 continuation) {
        return UnitValue.INSTANCE;
    }

    @Override
    public Object emit(Object value, Continuation2 continuation) {
        // The cast comes first, so a value that is not a QueryState throws ClassCastException
        // instead of being discarded.
        return emit((QueryState) value, continuation);
    }
}
