/*
 * Flow error handler bound to a BillingViewModel that turns a caught throwable into a
 * QueryState.Error and writes it into the view model's subscription info state flow. invoke
 * creates a new handler for each error, stores the throwable on it and runs it at once with the
 * unit value. invokeSuspend returns unit without suspending.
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

public final class InitErrorHandler extends ContinuationImpl implements Function3 {
    /**
     * Set by invoke before invokeSuspend runs. invokeSuspend calls getMessage on it, so a handler
     * used without invoke fails on a null throwable.
     */
    public Throwable throwable;

    public final BillingViewModel this$0;

    public InitErrorHandler(BillingViewModel lockowner, Continuation $completion) {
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
        // A throwable with no message still yields an error state, with a fixed text.
        if (message == null) {
            message = "Billing initialization failed";
        }
        // A null expected state makes the update unconditional, so this error replaces whatever
        // the flow held, including a loaded list.
        QueryState.Error error = new QueryState.Error(message);
        ((StateFlowImpl) subscriptionInfoList).updateState(null, error);
        return UnitValue.INSTANCE;
    }

    public final Object invoke(FlowCollector collector, Throwable throwable, Continuation continuation) {
        InitErrorHandler handler = new InitErrorHandler(this.this$0, continuation);
        handler.throwable = throwable;
        return handler.invokeSuspend(UnitValue.INSTANCE);
    }
}
