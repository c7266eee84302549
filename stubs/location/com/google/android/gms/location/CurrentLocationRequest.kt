// Stand-in for Google Play services' CurrentLocationRequest (play-services-location): the priority
// of a one-off fix asked of the FusedLocationProviderClient stand-in here.
package com.google.android.gms.location

class CurrentLocationRequest internal constructor(val priority: Int) {
    class Builder {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY

        fun setPriority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun build(): CurrentLocationRequest = CurrentLocationRequest(priority)
    }
}
