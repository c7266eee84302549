/*
 * Asks the owner's map repository for a route between two points and reports progress on the
 * owner's status flow: Loading first, then a Route or a Failure from the callback. create stores
 * its receiver argument in scope and copies the two points into a new instance. invoke runs that
 * instance's body at once.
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
import obraro.liveearthcam.livestreetview.data.response.NewRoute;

public final class LoadLocationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; an instance built by the constructor alone keeps this field null.
     */
    public Object scope;
    /**
     * origin and destination are forwarded to fetchRoute in that order.
     */
    public final LatLng origin;
    public final LatLng destination;
    public final MainViewModel owner;

    public LoadLocationCoroutine(MainViewModel mainViewModel, LatLng latLng, LatLng latLng2, Continuation continuation) {
        super(2, continuation);
        this.owner = mainViewModel;
        this.origin = latLng;
        this.destination = latLng2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LatLng latLng = this.origin;
        LatLng latLng2 = this.destination;
        LoadLocationCoroutine loadLocationCoroutine = new LoadLocationCoroutine(this.owner, latLng, latLng2, continuation);
        loadLocationCoroutine.scope = obj;
        return loadLocationCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke expects a CoroutineScope and a Continuation; arguments of any other type fail the
        // casts with ClassCastException.
        LoadLocationCoroutine loadLocationCoroutine = (LoadLocationCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        loadLocationCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        MainViewModel mainViewModel = this.owner;
        // Loading is set before the request, so a callback that fires during fetchRoute overwrites
        // it instead of being overwritten by it.
        mainViewModel.getStatusFlowState().setValue(DataStatus.Loading.INSTANCE);
        // The route result lands in the owner's status flow.
        this.owner.getMapRepository().fetchRoute(this.origin, this.destination, (route, error) -> {
            // A non-null route always wins; a null route stores Failure even when error is also null.
            mainViewModel.getStatusFlowState().setValue(route != null ? new DataStatus.Route((NewRoute) route) : new DataStatus.Failure(error));
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}
