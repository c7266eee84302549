/*
 * Shows gallery pictures in a ViewPager2, one full-screen page each, fed from the view model's
 * image flow. onCreate starts collecting the flow before calling loadImages. Each emission
 * replaces the page list and keeps only entries whose viewType is 0. The index from the intent is
 * applied only on the first emission and then cleared, so later reloads leave the user on their
 * page. Tapping a page opens the picture screen, and a RESULT_OK from it reloads the list and is
 * passed on as this screen's own result.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.data.viewmodel.GpsCamViewModel
import app.ui.overrideLeftTransition
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The gallery's pictures one page each, opened at the one picked (extra "SelectIndex"); a tapped
 * page opens that picture's screen (share, delete, rotate). When a picture was changed there, the
 * pages are read again and the gallery is told (RESULT_OK).
 */
class SlideShowImagesActivity : BaseLocationActivity() {

    private val viewModel: GpsCamViewModel by viewModel()
    /**
     * Shared with the adapter, which reads it for the count and for binding; it is changed only
     * inside the collector, on the main thread.
     */
    private val images = ArrayList<GalleryImageModel>()
    /**
     * Null once the first list has been shown.
     */
    private var pendingIndex: Int? = null
    lateinit var pager: ViewPager2

    /**
     * Registered as a field initializer, so the launcher exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val viewImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            viewModel.loadImages()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slide_show_images)
        pendingIndex = intent.getIntExtra("SelectIndex", 0)
        pager = findViewById(R.id.vpSlideShow)
        pager.adapter = SlidesAdapter()
        findViewById<ImageView>(R.id.ivSlideShowBack).setOnClickListener { handleBackPress() }
        lifecycleScope.launch {
            viewModel.images.collect { list ->
                images.clear()
                // Only viewType 0 entries become pages. For example, 3 photos among 5 entries give
                // 3 pages, and SelectIndex counts within these filtered pages.
                images.addAll(list.filter { it.viewType == 0 })
                pager.adapter?.notifyDataSetChanged()
                // Jumps straight to the page, without a scroll animation.
                pendingIndex?.let { pager.setCurrentItem(it, false) }
                pendingIndex = null
            }
        }
        viewModel.loadImages()
    }

    fun openImage(image: GalleryImageModel) {
        viewImageLauncher.launch(Intent(this, ViewImageActivity::class.java).putExtra("gallery_image", image))
        // The transition is overridden right after the launch so that it applies to this opening.
        overrideLeftTransition()
    }

    private inner class SlidesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(page) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = images[position]
            val page = holder.itemView as ImageView
            // The signature joins date and exifValue, so an edited picture whose value changed is
            // loaded again instead of coming from Glide's cache for the same URI.
            Glide.with(page).load(image.imageUri).signature(ObjectKey("${image.date}_${image.exifValue}")).into(page)
            // The listener captures the image at this position and is set again each time the
            // holder is reused.
            page.setOnClickListener { openImage(image) }
        }
    }
}
