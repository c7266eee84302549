/*
 * Value pair of a call id and the Deferred that produces its FetchResult, with equality, hashing
 * and text built from both fields.
 */
package remoteconfig;

import kotlinx.coroutines.Deferred;

public final class InFlightFetch {
    public final int callId;
    public final Deferred<FetchResult> deferred;

    public InFlightFetch(int i, Deferred<FetchResult> deferred) {
        this.callId = i;
        this.deferred = deferred;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InFlightFetch)) {
            return false;
        }
        InFlightFetch inFlightFetch = (InFlightFetch) obj;
        // Both fields must match. deferred is compared with its own equals, so it must not be null
        // here.
        return this.callId == inFlightFetch.callId && this.deferred.equals(inFlightFetch.deferred);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31 multiplier. For example, callId 2 and a deferred hash of 10 give 10 +
        // 2 * 31 = 72, so equal pairs always hash equally.
        return this.deferred.hashCode() + (Integer.hashCode(this.callId) * 31);
    }

    @Override
    public final String toString() {
        int i = this.callId;
        Deferred deferred = this.deferred;
        return "InFlightFetch(callId=" + i + ", deferred=" + deferred + ")";
    }
}
