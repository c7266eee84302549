/*
 * A two-argument suspend block, bound to a BillingViewModel, that returns the cached list from the
 * view model's getSubscriptionInfoListUseCase without suspending. invoke builds a fresh instance
 * through create for each call and runs it at once with the unit value, so no state carries over
 * between calls.
 */
package app.banner;

import app.primitives.UnitValue;

import util.ResultUtils;

import ek.CoroutineScope;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import continuations.ContinuationImpl;

import functions.SuspendFunction2;

public final class CachedListFetcher extends ContinuationImpl implements SuspendFunction2 {
    public final BillingViewModel this$0;

    public CachedListFetcher(BillingViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the bound view model and the new continuation carry
        // over.
        return new CachedListFetcher(this.this$0, continuation);
    }

    public final Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((CachedListFetcher) create(scope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before the cached list is read.
        ResultUtils.throwOnFailure($result);
        return this.this$0.getSubscriptionInfoListUseCase.getCachedList();
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invoke((CoroutineScope) scope, (Continuation) continuation);
    }
}
