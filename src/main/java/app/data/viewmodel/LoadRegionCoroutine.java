/*
 * Marks the NearbyViewModel's status flow with Loading and then asks its location source for a
 * route between origin and destination. The callback object is built from the scope saved by
 * create and from the view model, so results reach the view model through it. invoke runs a copy
 * made by create at once, and the body never suspends.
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

public final class LoadRegionCoroutine extends SuspendLambda implements Function2 {
    /**
     * Filled by create with its receiver argument; it stays null on an instance made only by the
     * constructor.
     */
    public Object scope;
    public final NearbyViewModel owner;
    public final LatLng origin;
    public final LatLng destination;

    public LoadRegionCoroutine(NearbyViewModel nearbyViewModel, LatLng latLng, LatLng latLng2, Continuation continuation) {
        super(2, continuation);
        this.owner = nearbyViewModel;
        this.origin = latLng;
        this.destination = latLng2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LatLng latLng = this.origin;
        LatLng latLng2 = this.destination;
        LoadRegionCoroutine loadRegionCoroutine = new LoadRegionCoroutine(this.owner, latLng, latLng2, continuation);
        loadRegionCoroutine.scope = obj;
        return loadRegionCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadRegionCoroutine loadRegionCoroutine = (LoadRegionCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        loadRegionCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        NearbyViewModel nearbyViewModel = this.owner;
        // statusFlowReadOnly refers to this same flow instance, so readers of either field observe
        // what is sent here.
        nearbyViewModel.statusFlow.i(DataStatus.Loading.INSTANCE);
        // The arguments go in the order origin, then destination, exactly as they were passed to
        // the constructor.
        nearbyViewModel.locationSource.fetchRoute(this.origin, this.destination, new androidx.compose.runtime.z_2(coroutineScope, nearbyViewModel, 15));
        return Unit.INSTANCE;
    }
}
