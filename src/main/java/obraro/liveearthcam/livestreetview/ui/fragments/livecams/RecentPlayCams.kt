/*
 * Shows recently played cameras in a two-column grid driven by the repository's recentCams
 * LiveData. onCreateView inflates the layout, verifies four required views and stores the root,
 * placeholder and list in an ItemBinding. onViewCreated attaches a GridLayoutManager and the
 * RecentPlayState adapter to that list and then starts observing. Each emission is passed to the
 * object returned by u2_2(this, 26).
 */
package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import adapters.RecentPlayState
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.u2_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.ItemBinding
import obraro.liveearthcam.livestreetview.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import app.data.viewmodel.StreetViewViewModel

class RecentPlayCams : Fragment() {
    private val viewModel: StreetViewViewModel by activityViewModel()

    val recentCams = ArrayList<CamerasObject>()

    val adapter: RecentPlayState= RecentPlayState()

    val playedCams = ArrayList<CamerasObject>()

    private val query: String = ""
    private var isPremium: Boolean = false
    var binding: ItemBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = layoutInflater.inflate(R.layout.fragment_recent_cams, container, false)

        // Id of the view that is looked up last, reported when it is missing
        var missingId = R.id.llEmptyPlaceHolder
        val llEmptyPlaceHolder = ViewBindings.findChildViewById(root, R.id.llEmptyPlaceHolder) as LinearLayout?
        if (llEmptyPlaceHolder != null) {
            // missingId is advanced before each lookup, so the thrown message names the first of
            // the four views that is absent.
            missingId = R.id.rv_recentcams_list
            val rv_recentcams_list = ViewBindings.findChildViewById(root, R.id.rv_recentcams_list) as RecyclerView?
            if (rv_recentcams_list != null) {
                missingId = R.id.tv_emptytxt1
                if ((ViewBindings.findChildViewById(root, R.id.tv_emptytxt1) as TextView?) != null) {
                    missingId = R.id.tvPlaceholderText
                    if ((ViewBindings.findChildViewById(root, R.id.tvPlaceholderText) as TextView?) != null) {
                        // The two text views are only checked for presence and are not kept in the
                        // binding; the root cast throws ClassCastException for any other root
                        // type.
                        val layout = root as ConstraintLayout
                        binding = ItemBinding(layout, llEmptyPlaceHolder, rv_recentcams_list, 6)
                        return layout
                    }
                }
            }
        }

        // Only reached when one of the lookups returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two columns; a new manager is made on each view creation, while the adapter field lives
        // as long as the fragment.
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 2)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter


        // Live query over the RecentCams table, created fresh each time the view is created and
        // observed on the view lifecycle, so it is released together with the view.
        viewModel.altitudeRepository.localStore.recentCams.observe(viewLifecycleOwner) {
            // Each emission replaces the adapter's whole data set; the empty placeholder shows
            // when no cams remain (u2_2 kind 26).
            u2_2(this, 26).invoke(it)
        }

    }

}
