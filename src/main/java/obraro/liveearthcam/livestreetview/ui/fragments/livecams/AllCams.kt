/*
 * Shows the cams in a two-column grid and filters them with a case-insensitive text search.
 * showCams keeps a copy of the full list and re-runs the current search over it. search filters
 * that copy on the IO dispatcher, then on the main thread replaces cams and submits the result to
 * the adapter. Only the latest search job is kept; starting a new one cancels the previous one.
 * onViewCreated creates the adapter and observes the shared view model's cam data for the life of
 * the view.
 */
package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import a4.ItemBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ObserverFunctionAdapter
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import adapters.AdapterDefaults
import adapters.CamerasListAdapter as CamListAdapter
import jl.CamListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import obraro.liveearthcam.livestreetview.R
import app.data.viewmodel.StreetViewViewModel
import timber.log.Timber
import ua.HeaderHolder

class AllCams : Fragment() {

    /**
     * Stays null until onCreateView has found both required views.
     */
    private var binding: ItemBinding? = null
    private var adapter: CamListAdapter? = null
    private val viewModel: StreetViewViewModel by activityViewModel()
    /**
     * Stays null until the first search; showCams treats null as an empty query, which shows every
     * cam.
     */
    var searchQuery: String? = null
    /**
     * Holds the running search so the next call can cancel it before starting another.
     */
    private var searchJob: Job? = null

    fun search(query: String) {
        searchJob?.cancel(null)
        searchQuery = query
        // With an empty query every item is kept unfiltered. As an example of a match, the query
        // "par" keeps a cam whose city is "Paris".
        searchJob = lifecycleScope.launch(Dispatchers.IO) {
            // A cam is kept when its city, country or title holds the text, ignoring case.
            val found = if (query.isEmpty()) originalItems else originalItems.filter { cam ->
                cam is CamerasObject && (cam.city.orEmpty().contains(query, true) ||
                    cam.country.orEmpty().contains(query, true) || cam.title.orEmpty().contains(query, true))
            }
            // cams and the adapter are only updated on the main thread, after filtering has
            // finished off it.
            withContext(Dispatchers.Main) {
                // cams is replaced by a new list rather than changed in place, so earlier readers
                // still hold the old contents.
                cams = ArrayList(found)
                @Suppress("UNCHECKED_CAST")
                adapter?.submitList(cams as List<CamerasObject>)
            }
        }
    }

    /** The cams of the node: kept, and shown through the current search. */
    fun showCams(list: List<CamerasObject>) {
        // Copies the caller's list, so later changes to it do not affect the base that searches
        // filter.
        originalItems = ArrayList(list)
        search(searchQuery.orEmpty())
    }

    /**
     * The root of the no-result header, or null while the binding is unset.
     */
    val noResultView: View? get() = (binding?.header as HeaderHolder?)?.root
    var cams = ArrayList<Any>()
    private set
    private var originalItems = ArrayList<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Views are looked up by hand; if either the no-result layout or the list view is missing,
        // a NullPointerException is thrown that names the missing resource.
        val root = layoutInflater.inflate(R.layout.fragment_all_cams, container, false)
        val noResultFoundLayout = root.findViewById<View?>(R.id.no_result_found_layout)
        if (noResultFoundLayout != null) {
            val layoutBinding = HeaderHolder.bind(noResultFoundLayout)
            val rvCamList = root.findViewById<RecyclerView?>(R.id.rv_cam_list)
            if (rvCamList != null) {
                binding = ItemBinding(
                    root as ConstraintLayout,
                    layoutBinding,
                    rvCamList,
                    5
                )
                return root
            } else {
                val errorMessage = "Missing required view with ID: ".plus(
                    root.resources
                        .getResourceName(R.id.rv_cam_list)
                )
                throw NullPointerException(errorMessage)
            }
        } else {
            val errorMessage = "Missing required view with ID: ".plus(
                root.resources
                    .getResourceName(R.id.no_result_found_layout)
            )
            throw NullPointerException(errorMessage)
        }
    }

    override fun onLowMemory() {
        // Any exception from clearing the cache is logged and swallowed, so super.onLowMemory
        // still runs.
        try {
            Timber.d("Its in low Memory Function")
            activity?.cacheDir?.delete()
        } catch (ex: Exception) {
            Timber.d("Ex Maps Fragment onLowMemory= $ex")
        }

        super.onLowMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        if (binding != null) {
            (binding.primaryView as RecyclerView).layoutManager = GridLayoutManager(context, 2)
        }
        adapter = CamListAdapter(AdapterDefaults.ALL_CAMS)
        (this.binding?.primaryView as RecyclerView?)?.adapter = adapter
        adapter?.onListChanged = CamListener(this, 0)
        activity?.window?.setSoftInputMode(48)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, even though
        // the view model is shared with the activity.
        viewModel.camsData.observe(viewLifecycleOwner, ObserverFunctionAdapter(4, CamListener(this, 1)))
    }
}
