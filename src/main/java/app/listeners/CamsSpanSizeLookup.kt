package app.listeners

import androidx.recyclerview.widget.GridLayoutManager
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer

/** Span sizes of the player's two-row cam grid: an ad row (view type 2) takes both rows, a cam one. */
class CamsSpanSizeLookup(private val player: LiveYoutubePlayer, private val mode: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (player.adapter.getItemViewType(position) == 2) 2 else 1
}
