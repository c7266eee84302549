/*
 * Flow error handler with the same flow as InitErrorHandler, but used for subscription loading
 * failures. It turns the throwable into a QueryState.Error and writes it into the bound
 * BillingViewModel's subscription info state flow. invoke makes a new handler for each error,
 * stores the throwable on it and runs it at once with the unit value, without suspending.
 */
package app.banner;

import app.paywall.QueryState;

import app.primitives.UnitValue;

import util.ResultUtils;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import continuations.ContinuationImpl;

import functions.Function3;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class SubscriptionErrorHandler extends ContinuationImpl implements Function3 {
    /**
     * Filled in by invoke before invokeSuspend runs. invokeSuspend reads its message directly, so
     * it must not be null.
     */
    public Throwable throwable;

    public final BillingViewModel this$0;

    public SubscriptionErrorHandler(BillingViewModel lockowner, Continuation $completion) {
        super(3, $completion);
        this.this$0 = lockowner;
    }

    @Override
    public Object invoke(Object collector, Object throwable, Object continuation) {
        return invoke((FlowCollector) collector, (Throwable) throwable, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Throwable throwable = this.throwable;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(result);
        MutableStateFlow subscriptionInfoList = BillingViewModel.access$get_subscriptionInfoList$p(this.this$0);
        String message = throwable.getMessage();
        // A throwable with no message still produces an error state, with this fixed text.
        if (message == null) {
            message = "Unable to load subscription info";
        }
        // A null expected state makes the update unconditional, so the error replaces any list
        // already in the flow.
        QueryState.Error error = new QueryState.Error(message);
        ((StateFlowImpl) subscriptionInfoList).updateState(null, error);
        return UnitValue.INSTANCE;
    }

    public final Object invoke(FlowCollector collector, Throwable throwable, Continuation continuation) {
        SubscriptionErrorHandler handler = new SubscriptionErrorHandler(this.this$0, continuation);
        handler.throwable = throwable;
        return handler.invokeSuspend(UnitValue.INSTANCE);
    }
}
