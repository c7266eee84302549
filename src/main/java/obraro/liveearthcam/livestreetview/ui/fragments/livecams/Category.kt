package obraro.liveearthcam.livestreetview.ui.fragments.livecams

import adapters.NativeAdAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.f0_2
import com.bumptech.glide.d_2
import app.core.TypedHolder
import obraro.liveearthcam.livestreetview.R
import logging.Logger as Logger2
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.data.viewmodel.StreetViewViewModel

class Category : Fragment()  {
    var binding: TypedHolder?= null
    private var isPremium: Boolean =false

    private val viewModel: StreetViewViewModel by viewModel()

    val categoryList= ArrayList<String>()
    val adapter: NativeAdAdapter = NativeAdAdapter()
    val searchList = ArrayList<String>()


    var scrollPosition =0
    var lastPosition =0
    var pageIndex =0
    var itemCount =0
    var selectedIndex =0
    var retryCount = 0
    var firstVisibleItem = 0
    var visibleItemCount = 0
    var totalItemCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching so the fragment manager can add the root itself; the root is
        // expected to be a ConstraintLayout, otherwise the cast below throws.
        val root =layoutInflater.inflate(R.layout.fragment_category, container, false)

        // A missing list view fails fast here with the resource name, rather than as a later null
        // dereference in onViewCreated.
        val rv_category_list = d_2.j(R.id.rv_category_list, root) as RecyclerView?
        if (rv_category_list == null) {
            val resourceName = root.resources.getResourceName(R.id.rv_category_list)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        val layout = root as ConstraintLayout
        // The binding holds the list as its second member, which onViewCreated reads to attach the
        // layout manager and adapter.
        binding = TypedHolder(3, layout, rv_category_list)

        return layout
    }

    override fun onLowMemory() {
        super.onLowMemory()
        try {
            Logger2.c("Its in low Memory Function")
            // Failures are logged and swallowed so a low-memory callback never crashes the host
            // activity.
            requireActivity().cacheDir.delete()
        } catch (ex: java.lang.Exception) {
            Logger2.c("Ex Maps Fragment onLowMemory= $ex")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Either preference flag counts as premium.
        isPremium = viewModel.altitudeRepository.preferences.getBoolean("isPremium") ||
                viewModel.altitudeRepository.preferences.getBoolean("isRemoveAds")

        // One span per row; the span size lookup decides how many spans each item takes.
        val layoutManager: GridLayoutManager = GridLayoutManager(context, 1)
        layoutManager.spanSizeLookup = f0_2(3)
        binding?.second?.layoutManager = layoutManager
        binding?.second?.adapter= adapter


        // Set on the host activity's window, so it keeps applying after this fragment is gone.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

}
