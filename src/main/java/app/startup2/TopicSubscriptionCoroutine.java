package app.startup2;

import com.notifications.firebase.services.MessagingService;

import app.primitives.i0_2;

import app.coroutines.CollectionUtils;

import ej.e0_2;

import ek.w_2;

import ij.a_2;

import obraro.liveearthcam.livestreetview.Koin;

import hj.c_2;

import jj.i_2;

import sj.e_2;

/**
 * Coroutine body that subscribes the app to messaging topics once and never suspends.
 */
public final class TopicSubscriptionCoroutine extends i_2 implements e_2 {
    public final Koin app;

    public TopicSubscriptionCoroutine(Koin koin, c_2 continuation) {
        super(2, continuation);
        this.app = koin;
    }

    @Override
    public final c_2 create(Object value, c_2 continuation) {
        // Each start gets a fresh instance bound to the same application.
        return new TopicSubscriptionCoroutine(this.app, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        TopicSubscriptionCoroutine coroutine = (TopicSubscriptionCoroutine) this.create((w_2) scope, (c_2) continuation);
        i0_2 unit = i0_2.a;
        // The result is discarded and Unit returned, since invokeSuspend always completes without
        // suspending.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        // Rethrows a failure carried in the resumed result before any work runs.
        e0_2.D(result);

        try {
            MessagingService.subscriptionHelper.subscribeToTopic(this.app);
        } catch (Exception e) {
            CollectionUtils.log("FCM topic subscription failed: " + e);
        }

        return i0_2.a;
    }
}
