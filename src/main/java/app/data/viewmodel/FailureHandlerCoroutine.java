/*
 * Turns an error into a Failure status on the owner's countries flow. invoke builds a fresh
 * instance bound to the given continuation, stores the throwable in it and runs its body at once.
 * The body has no suspension points, so the status is written before invoke returns Unit.
 */
package app.data.viewmodel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import obraro.liveearthcam.livestreetview.data.model.DataStatus;

public final class FailureHandlerCoroutine extends SuspendLambda implements Function3 {
    public Throwable error;
    public final DataStatusViewModel owner;

    public FailureHandlerCoroutine(DataStatusViewModel dataStatusViewModel, Continuation continuation) {
        super(3, continuation);
        this.owner = dataStatusViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FailureHandlerCoroutine failureHandlerCoroutine = new FailureHandlerCoroutine(this.owner, (Continuation) obj3);
        // The first argument is ignored; only the second one, the throwable, is kept.
        failureHandlerCoroutine.error = (Throwable) obj2;
        Unit unitValue = Unit.INSTANCE;
        failureHandlerCoroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Throwable th = this.error;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.flow.a1_2 countries = (kotlinx.coroutines.flow.a1_2) this.owner.countriesMutable;
        DataStatus.Failure failure = new DataStatus.Failure(th);
        // LoadingStateCoroutine and FilterTimezonesCoroutine also write to this same countries
        // flow.
        countries.j(null, failure);
        return Unit.INSTANCE;
    }
}
