/*
 * Immutable pair of a BuildVariant and a FetchInterval. Equality uses both fields, while hashing
 * and text also fold in a fixed false flag.
 */
package remoteconfig;

public final class SdkInitRequest {
    public final BuildVariant buildVariant;
    public final FetchInterval fetchInterval;

    public SdkInitRequest(BuildVariant buildVariant, FetchInterval fetchInterval) {
        this.buildVariant = buildVariant;
        this.fetchInterval = fetchInterval;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SdkInitRequest)) {
            return false;
        }
        SdkInitRequest sdkInitRequest = (SdkInitRequest) o;
        // Both fields are compared by reference with ==, not with equals.
        return this.buildVariant == sdkInitRequest.buildVariant && this.fetchInterval == sdkInitRequest.fetchInterval;
    }

    @Override
    public final int hashCode() {
        // realtimeEnabled is always false
        return Boolean.hashCode(false) + (this.fetchInterval.hashCode() + (this.buildVariant.hashCode() * 31)) * 31;
    }

    @Override
    public final String toString() {
        BuildVariant buildVariant = this.buildVariant;
        FetchInterval fetchInterval = this.fetchInterval;
        // The label reads RemoteConfigSdkConfig, and realtimeEnabled is printed as a fixed false.
        return "RemoteConfigSdkConfig(buildVariant=" + buildVariant + ", fetchInterval=" + fetchInterval + ", realtimeEnabled=false)";
    }
}
