// A stand-in for DefaultPlayerUiController of the android-youtube-player "custom-ui" artifact
// (not served here): a plain controls view for a YouTubePlayerView with a live badge, a
// "watch on YouTube" button and a seek bar whose visibility the caller sets.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class DefaultPlayerUiController(youTubePlayerView: YouTubePlayerView, private val youTubePlayer: YouTubePlayer) {
    private val liveVideoIndicator = TextView(youTubePlayerView.context).apply { text = "LIVE"; visibility = View.GONE }
    private val youTubeButton = ImageView(youTubePlayerView.context)
    private val seekBar = SeekBar(youTubePlayerView.context)

    val rootView: View = LinearLayout(youTubePlayerView.context).apply {
        orientation = LinearLayout.VERTICAL
        addView(liveVideoIndicator)
        addView(youTubeButton)
        addView(seekBar)
    }

    init {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) youTubePlayer.seekTo(progress.toFloat())
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    fun enableLiveVideoUi(enable: Boolean): DefaultPlayerUiController {
        liveVideoIndicator.visibility = if (enable) View.VISIBLE else View.GONE
        return this
    }

    fun showYouTubeButton(show: Boolean): DefaultPlayerUiController {
        youTubeButton.visibility = if (show) View.VISIBLE else View.GONE
        return this
    }

    fun showSeekBar(show: Boolean): DefaultPlayerUiController {
        seekBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
        return this
    }
}
