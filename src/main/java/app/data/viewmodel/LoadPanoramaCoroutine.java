/*
 * Starts a route request on the owner's source, after first handing Loading to the owner's status
 * flow. The callback object receives the coroutine scope and the view model, so the handling of
 * the result happens outside this class. Only a copy made by create can run correctly, because
 * create is the only place where scope is set.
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

public final class LoadPanoramaCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final TimezoneViewModel owner;
    public final LatLng origin;
    public final LatLng destination;

    public LoadPanoramaCoroutine(TimezoneViewModel timezoneViewModel, LatLng latLng, LatLng latLng2, Continuation continuation) {
        super(2, continuation);
        this.owner = timezoneViewModel;
        this.origin = latLng;
        this.destination = latLng2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        LatLng latLng = this.origin;
        LatLng latLng2 = this.destination;
        LoadPanoramaCoroutine loadPanoramaCoroutine = new LoadPanoramaCoroutine(this.owner, latLng, latLng2, continuation);
        // Without this assignment, invokeSuspend would pass a null scope to the callback object.
        loadPanoramaCoroutine.scope = obj;
        return loadPanoramaCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadPanoramaCoroutine loadPanoramaCoroutine = (LoadPanoramaCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        loadPanoramaCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        TimezoneViewModel timezoneViewModel = this.owner;
        // Loading is handed to statusFlow before fetchRoute is called, so it comes before anything
        // the callback does.
        timezoneViewModel.statusFlow.i(DataStatus.Loading.INSTANCE);
        // LoadRegionCoroutine and LoadStreetViewCoroutine follow the same pattern; they differ
        // only in their owner and in the number given to the callback object.
        timezoneViewModel.source.fetchRoute(this.origin, this.destination, new androidx.compose.runtime.z_2(coroutineScope, timezoneViewModel, 12));
        return Unit.INSTANCE;
    }
}
