/*
 * Sets the street-view status to Loading on a NearbyPlacesRepository and asks its street-view
 * repository for a route between origin and destination. The callback object captures the
 * coroutine scope saved by create and the repository, so whatever it does with the result is bound
 * to both. invoke makes a fresh copy through create and runs the body before returning Unit; the
 * body never suspends.
 */
package app.data.viewmodel;

import com.google.android.gms.maps.model.LatLng;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class LoadStreetViewCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final NearbyPlacesRepository owner;
    public final LatLng origin;
    public final LatLng destination;

    public LoadStreetViewCoroutine(NearbyPlacesRepository nearbyPlacesRepository, LatLng latLng, LatLng latLng2, Continuation continuation) {
        super(2, continuation);
        this.owner = nearbyPlacesRepository;
        this.origin = latLng;
        this.destination = latLng2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LatLng latLng = this.origin;
        LatLng latLng2 = this.destination;
        LoadStreetViewCoroutine loadStreetViewCoroutine = new LoadStreetViewCoroutine(this.owner, latLng, latLng2, continuation);
        // The receiver argument becomes scope; an instance made by the constructor alone leaves it
        // null.
        loadStreetViewCoroutine.scope = obj;
        return loadStreetViewCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadStreetViewCoroutine loadStreetViewCoroutine = (LoadStreetViewCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        loadStreetViewCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        NearbyPlacesRepository nearbyPlacesRepository = this.owner;
        // Loading is written with setValue before the request starts, so any result written during
        // fetchRoute lands after it.
        nearbyPlacesRepository.getStreetViewStatus().setValue(DataStatus.Loading.INSTANCE);
        nearbyPlacesRepository.getStreetViewRepository().fetchRoute(this.origin, this.destination, (Function2) new androidx.compose.runtime.z_2(coroutineScope, nearbyPlacesRepository, 13));
        return Unit.INSTANCE;
    }
}
