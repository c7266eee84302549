/*
 * Every position takes a single span whatever its view type, so the grid places one item per cell.
 */
package app.listeners

import androidx.recyclerview.widget.GridLayoutManager
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer

/** Span sizes of the player's two-row cam grid (mode 0 of GalleryItemSpanLookup): every row takes one span. */
class CamsSpanSizeLookup(private val player: LiveYoutubePlayer, private val mode: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        player.adapter.getItemViewType(position)
        return 1
    }
}
