/*
 * Holds the five values that BillingManager.notifyIfDone needs, so that call can run later as a
 * no-argument function. Each run of invoke passes the same objects, in the same order. Their
 * atomic and map contents may have changed between runs.
 */
package app.billing;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Passes the captured state on to {@link BillingManager#notifyIfDone}.
 */
public final class RetryLaunchCallback implements sj.a_2 {
    public final AtomicInteger counter;

    public final AtomicBoolean flag;

    public final sj.g_2 listener;

    public final Map cache;

    public final AtomicBoolean pending;

    public RetryLaunchCallback(AtomicInteger counter, AtomicBoolean flag, sj.g_2 listener, Map cache, AtomicBoolean pending) {
        this.counter = counter;
        this.flag = flag;
        this.listener = listener;
        this.cache = cache;
        this.pending = pending;
    }

    @Override
    public final Object invoke() {
        BillingManager.notifyIfDone(counter, flag, listener, cache, pending);
        return dj.i0_2.a;
    }
}
