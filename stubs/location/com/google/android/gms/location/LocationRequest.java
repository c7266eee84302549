// Stand-in for Google Play services' fused LocationRequest (play-services-location): priority and
// update intervals, read by the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location;

public final class LocationRequest {
    private int priority;
    private long interval;
    private long fastestInterval;

    LocationRequest(int priority, long interval, long fastestInterval) {
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
    }

    /** A request with the defaults of the old API: balanced power, one hour, fastest a sixth of it. */
    @Deprecated
    public static LocationRequest create() {
        return new LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3600000L, 600000L);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public long getMinUpdateIntervalMillis() {
        return Math.min(fastestInterval, interval);
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;
        private long minUpdateIntervalMillis = -1;

        public Builder(int priority, long intervalMillis) {
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long minUpdateIntervalMillis) {
            this.minUpdateIntervalMillis = minUpdateIntervalMillis;
            return this;
        }

        public LocationRequest build() {
            long fastest = minUpdateIntervalMillis < 0 ? intervalMillis : minUpdateIntervalMillis;
            return new LocationRequest(priority, intervalMillis, fastest);
        }
    }
}
