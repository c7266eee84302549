/*
 * Carries locals for RemoteConfigManager.fetch2 between resumptions in the fields key, value and
 * index. invokeSuspend stores the value it receives in result, sets the sign bit of state, and
 * calls fetch2 again with a null first argument and this object.
 */
package remoteconfig;

import app.coroutine.InterceptedContinuation;

public final class ApplyContinuation extends InterceptedContinuation {
    public final RemoteConfigManager owner;
    public String key;
    public int state;
    public Object value;
    public int index;
    public Object result;

    public ApplyContinuation(RemoteConfigManager remoteConfigManager, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = remoteConfigManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetch2(null, this);
    }
}
