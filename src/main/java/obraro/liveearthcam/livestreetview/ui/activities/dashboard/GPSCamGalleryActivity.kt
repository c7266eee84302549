/*
 * Shows the GPS camera's saved pictures in a three-column grid, with a selection mode for bulk
 * delete. Lists from the view model's images flow go to the adapter through submitList. Selected
 * items live in viewModel.items, and updateSelectionUi rebuilds the toolbar from that list and the
 * adapter's selectionMode after every click, select-all, radio-group or clear. Opening a picture
 * starts the slideshow through galleryLauncher, and its result, like a delete, triggers
 * refreshImages, which reloads and leaves selection mode. Back with items selected clears them
 * instead of leaving.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.GalleryImageAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.i0_2
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.GpsCamGalleryBinding
import androidx.activity.result.contract.ActivityResultContracts
import insets.applyWindowInsetsForKeyboard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import app.data.viewmodel.GpsCamViewModel
import app.ui.showToastSafely
import org.koin.androidx.viewmodel.ext.android.viewModel

class GPSCamGalleryActivity : BaseLocationActivity() {

    /**
     * Null until onCreate builds it, so every use goes through ?. calls.
     */
    internal var adapter: GalleryImageAdapter? = null

    internal val binding by lazy { GpsCamGalleryBinding.inflate(layoutInflater) }
    internal val viewModel: GpsCamViewModel by viewModel()

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Any result from the slideshow reloads the grid.
     */
    val galleryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            refreshImages()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        binding.root.applyWindowInsetsForKeyboard(this)

        val toolbar = binding.toolbar
        val titleView = toolbar.titleText
        val actionButton = toolbar.actionButton
        titleView.text = getString(R.string.gallery)
        toolbar.backButton.setOnClickListener { onBackPressed() }
        actionButton.visibility = View.VISIBLE

        actionButton.setOnClickListener {
            // Entering selection mode redraws every row with notifyDataSetChanged and swaps the
            // toolbar to the selection layout.
            adapter?.selectionMode = true
            updateSelectionUi()
            adapter?.notifyDataSetChanged()
        }

        // Single and multi clicks both pass the item to viewModel.update and then redraw the
        // toolbar. Opening a picture passes GalleryImageAdapter.indexOfImage as "SelectIndex".
        adapter = GalleryImageAdapter(singleClick = { item ->
            viewModel.update(item)
            updateSelectionUi()
        }, onImageOpen = {
            galleryLauncher.launch(
                Intent(
                    it,
                    SlideShowImagesActivity::class.java
                ).putExtra("SelectIndex", GalleryImageAdapter.indexOfImage)
            )
        }, multiClick = { item ->
            viewModel.update(item)
            updateSelectionUi()
        }, multiClickRemove = { _, _ ->
            updateSelectionUi()
        }).apply {
            radioGroup = {
                updateSelectionUi()
            }
        }
        val gridLayoutManager = GridLayoutManager(this, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Images take one column, other rows take the full width.
            override fun getSpanSize(position: Int): Int =
                if (adapter?.currentList?.getOrNull(position)?.viewType == 0) 1 else 3
        }

        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = adapter
        lifecycleScope.launch {
            // collectLatest drops the handling of an older list when a newer one arrives.
            viewModel.images.collectLatest {
                adapter?.submitList(it)
            }
        }
        // The load's states: progress while loading, a failure's message, the pictures.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = i0_2(this, null, 13) as suspend CoroutineScope.() -> Unit)
        // BaseActivity hands the back press to handleBackPress.
        viewModel.loadImages()
    }

    internal fun updateSelectionUi() {

        binding.toolbar.apply {
            // A missing adapter counts as not in selection mode.
            val selectionMode = adapter?.selectionMode ?: false
            titleLayout.visibility =
                if (selectionMode) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            selectionLayout.visibility =
                if (selectionMode) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            actionButton.visibility = if (selectionMode) View.GONE else View.VISIBLE

            // The count comes from viewModel.items; for example, two picks give "2" followed by
            // the selected string.
            selectedCountText.text = "${viewModel.items.size} ${getString(R.string.selected)}"


            deleteButton.setOnClickListener {
                // As the gallery's delete action: the system asks the user (Android 11+).
                if (viewModel.items.isNotEmpty()) requestDeleteImages(ArrayList(viewModel.items)) { refreshImages() }
                else showToastSafely(this@GPSCamGalleryActivity, getString(R.string.please_select_items_to_delete))
            }

            // Compares the number of picture rows with the number selected; for example, 5
            // pictures and 5 picks is true. With no adapter, the count is null and never equals
            // the size, so the result is false.
            val allSelected = adapter?.currentList?.filter { it.viewType == 0 }?.size == viewModel.items.size
            selectAllCheckedIcon.visibility = if (allSelected) View.VISIBLE else View.GONE
            selectAllUncheckedIcon.visibility = if (allSelected) View.GONE else View.VISIBLE
            // Each redraw installs a new listener that captures the current allSelected, so a tap
            // always toggles the opposite way and then redraws.
            selectAllLayout.setOnClickListener {
                if (allSelected) {
                    viewModel.items.clear()
                    adapter?.deselectAll()
                    updateSelectionUi()
                } else {
                    adapter?.let { viewModel.selectAll(it.getImagePath()) }
                    adapter?.selectAll()
                    updateSelectionUi()
                }
            }
            closeSelectionButton.setOnClickListener { clearSelection() }
        }
    }

    /**
     * Leaves selection mode, empties the picks, resets the select-all icons and redraws every row.
     */
    fun clearSelection() {
        adapter?.selectionMode = false
        viewModel.items.clear()
        binding.toolbar.apply {
            selectAllCheckedIcon.visibility = View.GONE
            selectAllUncheckedIcon.visibility = View.VISIBLE
        }
        updateSelectionUi()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Reloads the pictures from the view model and then leaves selection mode.
     */
    fun refreshImages() {
        viewModel.items.clear()
        viewModel.loadImages()
        clearSelection()
    }

    override fun handleBackPress() {
        // With items selected, back clears the selection instead of closing the screen.
        if (viewModel.items.isNotEmpty()) {
            clearSelection()
        } else {
            super.handleBackPress()
        }
    }

    fun setProgressBarVisible(show: Boolean) {
        // Delegates to the base class's helper with this screen's progress bar.
        BaseLocationActivity.setProgressBarVisible(binding.progressBar, show)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
