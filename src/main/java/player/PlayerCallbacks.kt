/*
 * Two events a player reports back to the screen that owns it.
 */
package player

/** What a video player tells its screen: the first frame is shown, or playback failed. */
interface PlayerCallbacks {
    fun onFirstFrame()
    fun onError()
}
