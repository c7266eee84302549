// Stand-in for Google Mobile Ads' VideoOptions (play-services-ads is not served here).
package com.google.android.gms.ads

class VideoOptions private constructor(val startMuted: Boolean) {
    class Builder {
        private var startMuted = true
        fun setStartMuted(startMuted: Boolean): Builder { this.startMuted = startMuted; return this }
        fun build(): VideoOptions = VideoOptions(startMuted)
    }
}
