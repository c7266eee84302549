/*
 * Sends Loading to the filtered place-types flow of a NearbyPlacesRepository, the same flow that
 * FilterPlaceTypesCoroutine publishes its matches to. invoke takes a FlowCollector as its first
 * argument, but create drops it and keeps only the owner. The body never suspends, so Loading is
 * sent before invoke returns.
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

public final class ShowLoadingCoroutine extends SuspendLambda implements Function2 {
    public final NearbyPlacesRepository owner;

    public ShowLoadingCoroutine(NearbyPlacesRepository nearbyPlacesRepository, Continuation continuation) {
        super(2, continuation);
        this.owner = nearbyPlacesRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadingCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowLoadingCoroutine showLoadingCoroutine = (ShowLoadingCoroutine) create((FlowCollector) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        showLoadingCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Nothing here checks the flow's current value; Loading is sent on every run.
        this.owner.filteredPlaceTypes.i(DataStatus.Loading.INSTANCE);
        return Unit.INSTANCE;
    }
}
