/*
 * Sends Loading to the owner's countries flow when run. invoke casts its first argument to
 * FlowCollector, but create discards it and keeps only the owner, so the collector itself is never
 * written to. FailureHandlerCoroutine and FilterTimezonesCoroutine also write to the countries
 * flow.
 */
package app.data.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class LoadingStateCoroutine extends SuspendLambda implements Function2 {
    public final DataStatusViewModel owner;

    public LoadingStateCoroutine(DataStatusViewModel dataStatusViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = dataStatusViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadingStateCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadingStateCoroutine loadingStateCoroutine = (LoadingStateCoroutine) create((FlowCollector) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        loadingStateCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // This runs synchronously inside invoke, so Loading is sent before invoke returns.
        this.owner.countriesMutable.i(DataStatus.Loading.INSTANCE);
        return Unit.INSTANCE;
    }
}
