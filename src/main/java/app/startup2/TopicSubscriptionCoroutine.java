/*
 * Provides a coroutine body that subscribes the Koin application object to a messaging topic
 * through MessagingService.subscriptionHelper, logging any Exception instead of passing it on.
 * create builds a fresh instance bound to the same app, invoke runs that instance's body at once,
 * and invokeSuspend does all the work in one step with no suspension points.
 */
package app.startup2;

import com.notifications.firebase.services.MessagingService;

import kotlin.Unit;

import app.coroutines.CollectionUtils;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import obraro.liveearthcam.livestreetview.Koin;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class TopicSubscriptionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Koin app;

    public TopicSubscriptionCoroutine(Koin koin, Continuation continuation) {
        // Arity 2 matches the scope and continuation parameters of Function2.
        super(2, continuation);
        this.app = koin;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new TopicSubscriptionCoroutine(this.app, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TopicSubscriptionCoroutine coroutine = (TopicSubscriptionCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invoke hands Unit to the body and returns Unit itself, not the body's result; because
        // the body only ever returns Unit, the two agree.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value handed in carries a failed Result, before any subscription is
        // tried.
        ResultKt.throwOnFailure(result);

        try {
            MessagingService.subscriptionHelper.subscribeToTopic(this.app);
        } catch (Exception e) {
            CollectionUtils.log("FCM topic subscription failed: " + e);
        }

        return Unit.INSTANCE;
    }
}
