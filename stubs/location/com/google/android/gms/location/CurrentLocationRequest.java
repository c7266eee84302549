// Stand-in for Google Play services' CurrentLocationRequest (play-services-location): the priority of
// a one-off fix asked of the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    private final int priority;

    CurrentLocationRequest(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {
        private int priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY;

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(priority);
        }
    }
}
