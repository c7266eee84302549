/*
 * Acts as a two-argument suspend lambda that hands DataStatus.Loading.INSTANCE to
 * MainViewModel.parkingFlowState through its i method. invoke casts its first argument to j_2,
 * which create then ignores, and makes a fresh copy bound to the continuation in the second
 * argument. It runs that copy's invokeSuspend directly and returns UnitValue.INSTANCE.
 */
package app.data.viewmodel;

import app.continuation.Continuation;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.primitives.UnitValue;
import app.stdlib.ResultUtils;
import app.suspend.SuspendLambda;
import kotlinx.coroutines.flow.j_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class LocationsLoading extends SuspendLambda implements Function2 {

    public final MainViewModel viewModel;

    public LocationsLoading(final MainViewModel viewModel, final Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(p0);
        this.viewModel.parkingFlowState.i(DataStatus.Loading.INSTANCE);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        return new LocationsLoading(this.viewModel,continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The j_2 cast still throws ClassCastException for a first argument of another type, even
        // though its value is never used.
        return ((LocationsLoading)this.create((j_2)o, (Continuation)o2)).invokeSuspend(UnitValue.INSTANCE);

    }
}
