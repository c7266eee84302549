/*
 * Lets a screen pause or resume playback and free the player.
 */
package player

/** A running video player as its screen holds it: play/pause, and release when done. */
interface VideoPlayerController {
    var playWhenReady: Boolean
    fun release()
}
