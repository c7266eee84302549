/*
 * Carries key, retries and delay for RemoteConfigManager.performFetch2 between resumptions.
 * invokeSuspend stores the resumed value in result, sets the sign bit of state, and calls the
 * static performFetch2 with the owner, null, 0 and this object.
 */
package remoteconfig;

import app.coroutine.InterceptedContinuation;

public final class LoadContinuation extends InterceptedContinuation {
    public final RemoteConfigManager owner;
    public String key;
    public int retries;
    public long delay;
    public Object result;
    public int state;

    public LoadContinuation(RemoteConfigManager remoteConfigManager, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = remoteConfigManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return RemoteConfigManager.performFetch2(this.owner, null, 0, this);
    }
}
