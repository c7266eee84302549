/*
 * Flow collector that writes QueryState updates into a BillingViewModel's subscription info state
 * flow but keeps a non-empty list already there. Before each update it checks whether the flow
 * holds a Success with data. If it does, Loading and empty Success values are dropped, while Error
 * and non-empty Success still replace it. Any other state throws IllegalStateFailure.
 */
package app.banner;

import errors.IllegalStateFailure;

import app.paywall.QueryState;

import app.primitives.UnitValue;

import coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlowImpl;

import java.util.Collection;
import java.util.List;

public final class SubscriptionStateCollector implements FlowCollector {
    public final BillingViewModel this$0;

    public SubscriptionStateCollector(BillingViewModel lockowner) {
        this.this$0 = lockowner;
    }

    @Override
    public Object emit(Object state, Continuation $completion) {
        return emit((QueryState) state, $completion);
    }

    public final Object emit(QueryState state, Continuation $completion) {
        BillingViewModel lockowner = this.this$0;
        QueryState current = (QueryState) ((StateFlowImpl) BillingViewModel.access$get_subscriptionInfoList$p(lockowner)).getValue();
        boolean hasExistingSubscriptionData;
        // Existing data means a Success with a non-empty list; an empty Success, a Loading or an
        // Error counts as none.
        if (current instanceof QueryState.Success && !((Collection) ((QueryState.Success) current).getData()).isEmpty()) {
            hasExistingSubscriptionData = true;
        } else {
            hasExistingSubscriptionData = false;
        }
        boolean isLoading = state instanceof QueryState.Loading;
        UnitValue unit = UnitValue.INSTANCE;
        if (isLoading) {
            // Example: the flow holds Success([a]) and Loading arrives; it is ignored, so the
            // loaded list stays visible.
            if (!hasExistingSubscriptionData) {
                StateFlowImpl subscriptionInfoList = (StateFlowImpl) BillingViewModel.access$get_subscriptionInfoList$p(lockowner);
                subscriptionInfoList.updateState(null, state);
            }
        } else if (state instanceof QueryState.Success) {
            // Example: the flow holds Success([a]) and Success([]) arrives; it is dropped. If the
            // flow holds no data, Success([]) is written.
            if (((List) ((QueryState.Success) state).getData()).isEmpty() && hasExistingSubscriptionData) {
                return unit;
            }
            StateFlowImpl subscriptionInfoList = (StateFlowImpl) BillingViewModel.access$get_subscriptionInfoList$p(lockowner);
            subscriptionInfoList.updateState(null, state);
        } else {
            // Errors are written even over existing data.
            if (!(state instanceof QueryState.Error)) {
                throw new IllegalStateFailure();
            }
            StateFlowImpl subscriptionInfoList = (StateFlowImpl) BillingViewModel.access$get_subscriptionInfoList$p(lockowner);
            subscriptionInfoList.updateState(null, state);
        }
        return unit;
    }
}
