/*
 * Carries a second ConfigSource2, source, for ConfigSource2.reload between resumptions.
 * invokeSuspend stores the resumed value in result, sets the sign bit of state, and calls reload
 * on the owner with 0L and this object.
 */
package remoteconfig;

import app.coroutine.InterceptedContinuation;

public final class ReloadContinuation extends InterceptedContinuation {
    public final ConfigSource2 owner;
    public ConfigSource2 source;
    public Object result;
    public int state;

    public ReloadContinuation(ConfigSource2 configSource2, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = configSource2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.owner.reload(0L, this);
    }
}
