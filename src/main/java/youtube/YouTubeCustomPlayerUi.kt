/*
 * Builds a custom control overlay for a YouTube player view by inflating the default player UI
 * layout and looking up each of its controls. On construction it registers the seek bar,
 * controlsVisibilityHelper and one more listener object with the player. It also installs a seek
 * bar listener and attaches click handlers to the panel, play/pause, fullscreen and menu buttons.
 * Each handler is an ActionClickListener told apart by an integer code. setPlaying swaps the
 * play/pause icon.
 */
package youtube

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.customui.views.YouTubePlayerSeekBar
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import j.m0_2
import obraro.liveearthcam.livestreetview.R
import qi.e_2
import fullscreen.a_2
import fullscreen.g_2

class YouTubeCustomPlayerUi(
    private val youTubePlayerView: YouTubePlayerView,
    private val youTubePlayer: e_2
) {

    /**
     * Inflating with a null root leaves the returned view without a parent, and its root layout
     * params are not applied.
     */
    private val playerUi: View =
        View.inflate(youTubePlayerView.context, R.layout.ayp_default_player_ui, null)
    private val playerMenu = ni.a_2(youTubePlayerView.context)

    /**
     * Every lookup runs during construction. A missing id yields null into a non-null property,
     * which fails with an exception here.
     */
    private val panel: View = playerUi.findViewById(R.id.panel)
    private val controlsContainer: View = playerUi.findViewById(R.id.controls_container)
    private val extraViewsContainer: LinearLayout = playerUi.findViewById(R.id.extra_views_container)
    private val videoTitle: TextView = playerUi.findViewById(R.id.video_title)
    private val liveVideoIndicator: TextView = playerUi.findViewById(R.id.live_video_indicator)
    private val progressBar: ProgressBar = playerUi.findViewById(R.id.progress)
    private val menuButton: ImageView = playerUi.findViewById(R.id.menu_button)
    private val playPauseButton: ImageView = playerUi.findViewById(R.id.play_pause_button)
    private val youtubeButton: ImageView = playerUi.findViewById(R.id.youtube_button)
    private val fullscreenButton: ImageView = playerUi.findViewById(R.id.fullscreen_button)
    private val customActionLeftButton: ImageView = playerUi.findViewById(R.id.custom_action_left_button)
    private val customActionRightButton: ImageView = playerUi.findViewById(R.id.custom_action_right_button)
    private val seekBar: YouTubePlayerSeekBar = playerUi.findViewById(R.id.youtube_player_seekbar)

    private val controlsVisibilityHelper: oi.a_2 = oi.a_2(controlsContainer)
    private val ui = true
    private val fullscreenButtonClickListener = ActionClickListener(this, 0)
    private val menuButtonClickListener = ActionClickListener(this, 1)

    private var wasPlaying = false
    private var isSeeking = false

    init {
        // The constructor parameter is typed e_2, but registration needs g_2. A player of any
        // other type throws ClassCastException at this cast.
        val player = youTubePlayer as g_2
        player.a(seekBar)
        player.a(controlsVisibilityHelper)

        player.a(
            a_2(this, 2)
        )

        seekBar.setYoutubePlayerSeekBarListener(m0_2(this, 6))

        // The click handlers use codes 2 through 5, one per control, so each code selects the
        // action for its view.
        panel.setOnClickListener(ActionClickListener(this, 2))

        playPauseButton.setOnClickListener(
            ActionClickListener(
                this, 3
            )
        )

        fullscreenButton.setOnClickListener(
            ActionClickListener(this, 4)
        )

        menuButton.setOnClickListener(
            ActionClickListener(
                this, 5
            )
        )
    }

    fun setPlaying(playing: Boolean) {
        // The pause icon shows while playing and the play icon while paused, so the button always
        // offers the opposite action.
        val id = if (playing) R.drawable.ayp_ic_pause_36dp else R.drawable.ayp_ic_play_36dp
        playPauseButton.setImageResource(id)
    }


}
