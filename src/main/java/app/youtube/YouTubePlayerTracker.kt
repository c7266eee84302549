/*
 * Stores the latest player callback data in mutable fields: playing flag, video id, current second
 * and an HTML5 player type. PlayerCallbackRunner reads them to reload a video and then clears
 * playerType.
 */
package app.youtube

import qi.c_2
import qi.d_2
import qi.e_2
import app.map.overlay.a_2

class YouTubePlayerTracker : a_2() {
    var isPlaying: Boolean = false
    var videoId: String? = null
    var currentSecond: Float = 0f
    var playerType: c_2? = null
    var cueVideo: Boolean = false

    override fun c(youTubePlayer: e_2, state: d_2) {
        // State ordinal 3 marks playback as running, ordinals 2 and 4 mark it as stopped
        when (state.ordinal) {
            3 -> {
                isPlaying = true
            }
            // Any other ordinal leaves isPlaying as it was.
            2, 4 -> isPlaying = false
            else -> {}
        }
    }

    override fun j(youTubePlayer: e_2, second: Float) {
        currentSecond = second
    }

    override fun e(youTubePlayer: e_2, videoId: String) {
        this.videoId = videoId
    }

    override fun a(youTubePlayer: e_2, playerType: c_2) {
        // Other player types are ignored, so a stored HTML5 value stays until cleared.
        if (playerType == c_2.HTML_5_PLAYER) {
            this.playerType = playerType
        }
    }
}
