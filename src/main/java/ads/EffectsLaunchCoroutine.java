/*
 * A suspend lambda that, when run in a coroutine scope, starts two coroutines there for the same
 * popup and returns at once. One collects watch-ad effects and the other popup effects. create
 * copies the lambda and stores the scope in a field, and invokeSuspend reads that field. invoke
 * therefore always calls create first.
 */
package ads;

import ek.CoroutineLauncher;
import ek.CoroutineScope;
import app.coroutines.Continuation2;
import app.coroutines.internal.ContinuationImpl;
import app.coroutines.intrinsics.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.primitives.UnitValue;
import app.results.ResultUtils;

/** Launches the watch-ad and popup effect collectors in the given scope. */
public final class EffectsLaunchCoroutine extends ContinuationImpl implements SuspendFunction2 {
    public final RewardedVsGoProPopup popup;
    /**
     * Holds the value passed to create; invokeSuspend casts it back to CoroutineScope, so it must
     * be a scope.
     */
    public Object scope;

    public EffectsLaunchCoroutine(RewardedVsGoProPopup rewardedVsGoProPopup, Continuation2 continuation) {
        super(2, continuation);
        this.popup = rewardedVsGoProPopup;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        EffectsLaunchCoroutine effectsLaunchCoroutine = new EffectsLaunchCoroutine(this.popup, continuation);
        effectsLaunchCoroutine.scope = obj;
        return effectsLaunchCoroutine;
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation2 continuation) {
        // Every call builds a fresh instance through create, so separate invocations never share
        // the scope field.
        return ((EffectsLaunchCoroutine) create(coroutineScope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, so a failed resumption stops before either
        // child is launched.
        ResultUtils.throwOnFailure(obj);
        // Neither launch waits for its coroutine, so this body completes immediately while both
        // collectors keep running in the given scope.
        CoroutineLauncher.launch(coroutineScope, null, null, new WatchAdEffectsCoroutine(this.popup, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new PopupEffectsCoroutine(this.popup, null), 3);
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke((CoroutineScope) obj, (Continuation2) obj2);
    }
}
