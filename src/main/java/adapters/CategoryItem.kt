/*
 * Binds one CategoryModel as a dashboard row of view type 1. It shows the category's icon and
 * background from stored resource ids, plus its title and video count. A tap records the category
 * name and title on MainActivity and logs an analytics event. Unless the activity is finishing,
 * the tap then opens LiveYoutubePlayer in "Multiple" mode for that category.
 */
package adapters

import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CategoryModel
import app.camlist.CategoryViewHolder
import obraro.liveearthcam.livestreetview.ui.activities.LiveYoutubePlayer
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import app.core.Analytics

class CategoryItem : DashboardBinder() {

    @JvmField
    var category: CategoryModel? = null

    override fun getViewType(): Int {
        return 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val holder = holder as CategoryViewHolder
        // Throws if category was not set before binding.
        val category = category!!
        val binding = holder.binding
        val imageView = binding.secondImage
        val imageView2 = binding.firstImage
        val ivIcon = category.iv_icon
        // iv_icon holds a drawable resource id converted with toInt; null throws.
        imageView.setImageResource(ivIcon!!.toInt())
        binding.firstText.text = category.title
        binding.secondText.text = category.videoCount
        // A null background falls back to the square placeholder.
        var resId =
            if (category.background != null) category.background!!.toInt() else R.drawable.ic_placeholder_square
        imageView2.setImageResource(resId)
        // The tapped category plays its cams (SwitchClickListener kind 22).
        binding.cardView.setOnClickListener {
            val activity = binding.root.context as MainActivity
            // The !! fails on tap, not at bind time, when categoryName is null.
            activity.playCategory = category.categoryName!!
            activity.playSource = category.title
            Analytics.logEvent("category_" + category.title, "User Click on " + activity.playSource + "::" + activity.playCategory + " to watch videos")
            // Skips starting the player once the activity is finishing, since launching from a
            // finishing activity is pointless.
            if (!activity.isFinishing) {
                LiveYoutubePlayer.start(activity, activity.playCategory, category.title, "Multiple", null)
            }
        }
    }
}
