/*
 * Collects QueryState values and reports a premium flag and a response code to the bound callback.
 * Success reports the first PremiumStatus in its data, or false and 0 when the list is empty.
 * Error reports false and 0, Loading reports nothing, and any other state throws
 * IllegalStateFailure.
 */
package app.banner;

import errors.IllegalStateFailure;

import app.paywall.QueryState;

import app.premium.PremiumStatus;

import app.primitives.UnitValue;

import util.CollectionUtils;

import coroutines.Continuation;

import functions.SuspendFunction2;

import kotlinx.coroutines.flow.FlowCollector;

import java.util.List;

public final class PremiumStatusCollector implements FlowCollector {
    public final SuspendFunction2 callback;

    public PremiumStatusCollector(SuspendFunction2 callback) {
        this.callback = callback;
    }

    @Override
    public Object emit(Object state, Continuation continuation) {
        return emit((QueryState) state, continuation);
    }

    public final Object emit(QueryState state, Continuation continuation) {
        boolean isSuccess = state instanceof QueryState.Success;
        SuspendFunction2 callback = this.callback;
        if (isSuccess) {
            // firstOrNull gives null for an empty list. Example: data [PremiumStatus(true, 3)]
            // reports true and 3.
            PremiumStatus status = (PremiumStatus) CollectionUtils.firstOrNull((List) ((QueryState.Success) state).getData());
            if (status == null) {
                status = new PremiumStatus(false, 0);
            }

            Boolean isPremium = status.isPremium();
            int responseCode = status.getResponseCode();
            // The callback is called with no continuation and its return value is dropped; emit
            // returns unit unless it throws.
            callback.invoke(isPremium, new Integer(responseCode));
        } else if (state instanceof QueryState.Error) {
            callback.invoke(Boolean.FALSE, new Integer(0));
        } else if (!(state instanceof QueryState.Loading)) {
            throw new IllegalStateFailure();
        }

        return UnitValue.INSTANCE;
    }
}
