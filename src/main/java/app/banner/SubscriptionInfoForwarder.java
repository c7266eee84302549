/*
 * Flow collector bound to a BillingViewModel that copies every QueryState it receives, of any
 * kind, straight into the view model's subscription info state flow and returns unit without
 * suspending.
 */
package app.banner;

import app.paywall.QueryState;

import app.primitives.UnitValue;

import coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlowImpl;

public final class SubscriptionInfoForwarder implements FlowCollector {
    public final BillingViewModel this$0;

    public SubscriptionInfoForwarder(BillingViewModel viewModel) {
        this.this$0 = viewModel;
    }

    @Override
    public Object emit(Object state, Continuation continuation) {
        return emit((QueryState) state, continuation);
    }

    /**
     * Unlike SubscriptionStateCollector, this writes Loading and empty Success values even over a
     * list already loaded.
     */
    public final Object emit(QueryState state, Continuation continuation) {
        ((StateFlowImpl) BillingViewModel.access$get_subscriptionInfoList$p(this.this$0)).setValue(state);
        return UnitValue.INSTANCE;
    }
}
