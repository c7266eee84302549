/*
 * Continuation with an empty context. Resuming it drops the delegate and stores the passed result
 * in the result field.
 */
package app.primitives;

import coroutines.Continuation2;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import jobs.Job;

public final class SafeContinuation implements Continuation2 {
    public Continuation2 delegate;
    public Job job;
    public Object result;

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate = null;
        this.result = obj;
    }
}
