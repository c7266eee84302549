package adapters

import androidx.recyclerview.widget.RecyclerView
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.CategoryModel
import app.camlist.CategoryViewHolder
import app.listeners.SwitchClickListener

class CategoryItem : DashboardBinder() {

    @JvmField
    var category: CategoryModel? = null

    override fun getViewType(): Int {
        return 1
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val holder = holder as CategoryViewHolder
        // category must be set before binding; the !! throws otherwise.
        val category = category!!
        val binding = holder.binding
        val imageView = binding.imageIcon
        val imageView2 = binding.imageBack
        val ivIcon = category.iv_icon
        // iv_icon must be non-null and convert to a drawable resource id.
        imageView.setImageResource(ivIcon!!.toInt())
        binding.textTitle.text = category.title
        binding.textCount.text = category.videoCount
        // A null background falls back to the square placeholder. A non-null one must convert to a
        // resource id.
        var resId =
            if (category.background != null) category.background!!.toInt() else R.drawable.ic_placeholder_square
        imageView2.setImageResource(resId)
        binding.cardView.setOnClickListener(SwitchClickListener(22, holder, category))
    }
}
