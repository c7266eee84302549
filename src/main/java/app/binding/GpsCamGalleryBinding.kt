/*
 * Inflates the gallery layout and gathers its views, grouping the two toolbar states under an
 * inner class. Toolbar is inner so that its initializers can read the outer rootView, and its
 * lookups search the whole screen rather than one toolbar view. Because the toolbar property is
 * declared before recyclerView and progressBar, its lookups run first when the constructor runs.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R

/** The GPS cam gallery screen (activity_gpscam_gallery): its toolbar, the picture grid, the progress view. */
class GpsCamGalleryBinding private constructor(private val rootView: View) : ViewBinding {

    /** Title bar (title, more, back) and the selection bar (count, delete, select all, close). */
    inner class Toolbar {
        val titleText: TextView = rootView.findViewById(R.id.tvTitle)
        val actionButton: ImageView = rootView.findViewById(R.id.ivMore)
        val backButton: ImageView = rootView.findViewById(R.id.ivBack)
        val titleLayout: View = rootView.findViewById(R.id.cl_toolbar)
        val selectionLayout: View = rootView.findViewById(R.id.clSelection)
        val selectedCountText: TextView = rootView.findViewById(R.id.tvItemsSelected)
        val deleteButton: ImageView = rootView.findViewById(R.id.ivDelete)
        /**
         * The layout has separate views for the checked and unchecked select-all icons,
         * ivSelectAll1 and ivSelectAll0, each with its own field.
         */
        val selectAllCheckedIcon: ImageView = rootView.findViewById(R.id.ivSelectAll1)
        val selectAllUncheckedIcon: ImageView = rootView.findViewById(R.id.ivSelectAll0)
        val selectAllLayout: View = rootView.findViewById(R.id.llSelectAll)
        val closeSelectionButton: ImageView = rootView.findViewById(R.id.ivCloseHistorySelection)
    }

    val toolbar = Toolbar()
    val recyclerView: RecyclerView = rootView.findViewById(R.id.rvList)
    val progressBar: View = rootView.findViewById(R.id.progressBarLayout)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) =
            GpsCamGalleryBinding(inflater.inflate(R.layout.activity_gpscam_gallery, null, false))
    }
}
