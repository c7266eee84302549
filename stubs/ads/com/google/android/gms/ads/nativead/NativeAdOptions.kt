// Stand-in for Google Mobile Ads' NativeAdOptions (play-services-ads is not served here).
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.VideoOptions

class NativeAdOptions private constructor(val videoOptions: VideoOptions?, val adChoicesPlacement: Int, val mediaAspectRatio: Int) {
    class Builder {
        private var videoOptions: VideoOptions? = null
        private var adChoicesPlacement = ADCHOICES_TOP_RIGHT
        private var mediaAspectRatio = 0
        fun setVideoOptions(options: VideoOptions): Builder { videoOptions = options; return this }
        fun setAdChoicesPlacement(placement: Int): Builder { adChoicesPlacement = placement; return this }
        fun setMediaAspectRatio(ratio: Int): Builder { mediaAspectRatio = ratio; return this }
        fun build(): NativeAdOptions = NativeAdOptions(videoOptions, adChoicesPlacement, mediaAspectRatio)
    }

    /**
     * Only the two top placements are defined here; the SDK also has ADCHOICES_BOTTOM_RIGHT and
     * ADCHOICES_BOTTOM_LEFT.
     */
    companion object {
        const val ADCHOICES_TOP_LEFT = 0
        const val ADCHOICES_TOP_RIGHT = 1
    }
}
