/*
 * Acts as a three-argument suspend lambda that turns a Throwable into a DataStatus.Failure for
 * CountriesViewModel.countriesFlow. invoke ignores its first argument and builds a fresh handler
 * bound to the continuation in the third. It stores the second as the error and runs invokeSuspend
 * at once. That step wraps the error and passes it to countriesFlow's j, with null as the first
 * argument.
 */
package app.data.viewmodel;

import app.continuation.Continuation;
import app.functions.Function3;
import app.intrinsics.CoroutineSingletons;
import app.primitives.UnitValue;
import app.stdlib.ResultUtils;
import app.suspend.SuspendLambda;
import kotlinx.coroutines.flow.a1_2;
import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class CountriesErrorHandler extends SuspendLambda implements Function3 {

    /**
     * Null on an instance made only by the constructor; invoke fills it on the new instance before
     * invokeSuspend reads it.
     */
    public Throwable error;

    public final CountriesViewModel viewModel;

    public CountriesErrorHandler(final CountriesViewModel viewModel, final Continuation continuation) {
        super(3, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final CountriesErrorHandler handler = new CountriesErrorHandler(this.viewModel, (Continuation)o3);
        handler.error = (Throwable)o2;
        final UnitValue unit = UnitValue.INSTANCE;
        handler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p0) {
        final Throwable value = this.error;
        CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(p0);
        final a1_2 countriesFlow = this.viewModel.countriesFlow;
        countriesFlow.j(null, new DataStatus.Failure(value));
        return UnitValue.INSTANCE;
    }
}
