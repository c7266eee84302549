/*
 * Carries key and state for RemoteConfigManager.awaitReady between resumptions. invokeSuspend
 * stores the resumed value in result, sets the sign bit of state, and calls awaitReady on the
 * owner with 0L and this object.
 */
package remoteconfig;

import app.coroutine.InterceptedContinuation;

public final class RefreshContinuation extends InterceptedContinuation {
    public final RemoteConfigManager owner;
    public String key;
    public Object result;
    public int state;

    public RefreshContinuation(RemoteConfigManager remoteConfigManager, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = remoteConfigManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.owner.awaitReady(0L, this);
    }
}
