/*
 * Coroutine body that starts two collectors for a FloatingTimerView in the scope it runs in,
 * StateCollector and EventCollector2, each launched as its own child. The body returns right after
 * launching, so the collectors keep running in that scope after it completes.
 */
package app.paywall.state;

import app.primitives.UnitValue;

import continuations.SuspendLambda;

import coroutines.Continuation2;

import kotlin.jvm.functions.Function2;

import results.ResultUtils;

import ek.CoroutineLauncher;
import ek.CoroutineScope;

public final class StartupCoroutine extends SuspendLambda implements Function2 {
    public Object scope;
    public final FloatingTimerView controller;

    public StartupCoroutine(FloatingTimerView floatingTimerView, Continuation2 continuation2) {
        super(2, continuation2);
        this.controller = floatingTimerView;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // Each start gets a fresh instance from create, which stores the scope argument. invoke
        // goes through create, so each call works on its own copy rather than on this one.
        StartupCoroutine startupCoroutine = new StartupCoroutine(this.controller, continuation2);
        startupCoroutine.scope = obj;
        return startupCoroutine;
    }

    public final Object invoke(CoroutineScope coroutineScope, Continuation2 continuation2) {
        return ((StartupCoroutine) create(coroutineScope, continuation2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ResultUtils.throwOnFailure(obj);
        CoroutineLauncher.launch(coroutineScope, null, null, new StateCollector(this.controller, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new EventCollector2(this.controller, null), 3);
        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return invoke((CoroutineScope) obj, (Continuation2) obj2);
    }
}
