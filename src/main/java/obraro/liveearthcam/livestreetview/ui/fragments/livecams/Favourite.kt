/*
 * Lists the cameras marked as favourites in a two-column grid. onCreateView inflates the layout,
 * checks that five required views exist and keeps them in a FavouriteBinding. onViewCreated then
 * attaches a grid manager and the adapter to the binding's list and observes two view-model
 * streams. Each camsData emission passes only cameras whose favorite field equals 1 to the
 * adapter, and each timezoneStatus emission redraws the current rows without new data.
 */
package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import adapters.FavoritesAdapter as FavouriteAdapter
import androidx.viewbinding.ViewBindings
import obraro.liveearthcam.livestreetview.data.response.CamerasObject
import obraro.liveearthcam.livestreetview.data.response.FavCams
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.FavouriteBinding
import obraro.liveearthcam.livestreetview.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.data.viewmodel.StreetViewViewModel

class Favourite : Fragment() {
    private val viewModel: StreetViewViewModel by activityViewModel()


    var favouriteCams: ArrayList<FavCams>? = null
    val adapter: FavouriteAdapter = FavouriteAdapter()

    var binding: FavouriteBinding? = null
    private var recyclerView: RecyclerView? = null

    private val searchQuery: String = ""
    private var allFavourites = ArrayList<FavCams>()

    val cams = ArrayList<CamerasObject>()
    private var isEmpty: Boolean = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.fragment_favourite, container, false)

        // Id of the view that is looked up last, reported when it is missing
        var missingId = R.id.llEmptyPlaceHolder
        val llEmptyPlaceHolder = ViewBindings.findChildViewById(root, R.id.llEmptyPlaceHolder) as LinearLayout?
        if (llEmptyPlaceHolder != null) {
            // Each id is stored before its lookup, so the exception below names the first missing
            // view; a missing rv_fav_list, for example, is reported by its resource name even
            // though the placeholder was found.
            missingId = R.id.rv_fav_list
            val rv_fav_list = ViewBindings.findChildViewById(root, R.id.rv_fav_list) as RecyclerView?
            if (rv_fav_list != null) {
                missingId = R.id.tv_emptytxt1
                if ((ViewBindings.findChildViewById(root, R.id.tv_emptytxt1) as TextView?) != null) {
                    missingId = R.id.tvPlaceholderText
                    if ((ViewBindings.findChildViewById(root, R.id.tvPlaceholderText) as TextView?) != null) {
                        missingId = R.id.view4
                        val view4 = ViewBindings.findChildViewById<View>(root, R.id.view4)
                        if (view4 != null) {
                            // Reached only when all five views exist; the cast throws
                            // ClassCastException if the root is not a ConstraintLayout.
                            val layout = root as ConstraintLayout
                            binding = FavouriteBinding(
                                layout,
                                llEmptyPlaceHolder,
                                rv_fav_list,
                                view4,
                                2
                            )
                            return layout
                        }
                    }
                }
            }
        }

        // Reached only when one of the lookups returned null.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = binding?.recyclerView


        // Two columns; a new manager is built on each view creation, while the adapter field is
        // reused across views.
        val layoutManager = GridLayoutManager(context, 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter


        viewModel.camsData.observe(viewLifecycleOwner) {
            // The filter runs on every emission, so a camera whose favorite value is no longer 1
            // drops out the next time camsData changes.
            adapter.updateData(it.filter { cam -> cam.favorite == 1 })
        }

        viewModel.timezoneStatus.observe(viewLifecycleOwner) {
            // Only a redraw is requested; the emitted value itself is not used.
            adapter.notifyDataSetChanged()
        }


    }

}
