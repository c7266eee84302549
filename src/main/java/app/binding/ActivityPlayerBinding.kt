/*
 * Inflates activity_player and collects its views by id into one immutable holder. The nested
 * search bar's title and back button are looked up inside its own included view.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import obraro.liveearthcam.livestreetview.R

/** Binding of the live player screen (activity_player): the player view, its cam's texts, the cam grid and the search bar. */
class ActivityPlayerBinding(
    private val rootView: View,
    val youtubePlayerView: YouTubePlayerView,
    val progressBar: ProgressBar,
    val noInternetLayout: View,
    val ivPlayerIcon: ImageView,
    val tvTitle: TextView,
    val tvCity: TextView,
    val tvCountry: TextView,
    val categoryRecyclerView: RecyclerView,
    val searchBar: SearchBar
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The included search bar: the screen's title and its back button. */
    class SearchBar(val root: View, val titleText: TextView, val backButton: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityPlayerBinding {
            // A null parent with attachToRoot false leaves the view unattached, and the root's own
            // layout_ attributes are not resolved here.
            val root = inflater.inflate(R.layout.activity_player, null, false)
            // findViewById returns null for a missing id; if searchBar is absent, bar is null and
            // the nested lookups on it throw a NullPointerException.
            val bar = root.findViewById<View>(R.id.searchBar)
            // Arguments are positional and follow the constructor order, so swapping two views of
            // the same type, such as tvCity and tvCountry, still compiles.
            return ActivityPlayerBinding(
                root, root.findViewById(R.id.youtube_player_view), root.findViewById(R.id.progressBar),
                root.findViewById(R.id.noInternetLayout), root.findViewById(R.id.ivPlayerIcon),
                root.findViewById(R.id.tvTitle), root.findViewById(R.id.tvCity), root.findViewById(R.id.tvCountry),
                root.findViewById(R.id.categoryRecyclerView),
                SearchBar(bar, bar.findViewById(R.id.titleText), bar.findViewById(R.id.backButton))
            )
        }
    }
}
