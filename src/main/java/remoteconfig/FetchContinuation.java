/*
 * Carries key and state for FirebaseConfigSource.fetchAndActivate2 between resumptions.
 * invokeSuspend stores the resumed value in result, sets the sign bit of state, and calls
 * fetchAndActivate2 again with null and this object.
 */
package remoteconfig;

import app.coroutine.InterceptedContinuation;

public final class FetchContinuation extends InterceptedContinuation {
    public final FirebaseConfigSource owner;
    public String key;
    public Object result;
    public int state;

    public FetchContinuation(FirebaseConfigSource firebaseConfigSource, InterceptedContinuation interceptedContinuation) {
        super(interceptedContinuation);
        this.owner = firebaseConfigSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the state so the suspended call resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchAndActivate2(null, this);
    }
}
