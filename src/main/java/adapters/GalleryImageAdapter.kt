package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.GalleryImageSelectionCallback
import app.callbacks.GalleryLazyProvider
import com.bumptech.glide.Glide
import app.binding.CategoryItemBinding
import app.binding.HintBinding
import imaging.DateExifSignature
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel

class GalleryImageAdapter(
    private val isSelectedCheck: GalleryImageSelectionCallback,
    private val clickListener: GalleryLazyProvider,
    private val longClickListener: GalleryImageSelectionCallback,
    private val composeContext: androidx.compose.runtime.z_2,
) :
    ListAdapter<GalleryImageModel, RecyclerView.ViewHolder>(
        GalleryDiff
    ) {

    /**
     * Captured once when the adapter is created; an adapter kept past midnight keeps the old day.
     */
    private val todayDay: Int = Calendar.getInstance()[Calendar.DATE]
    var selectionListener: GalleryImageSelectionCallback? = null

    var selectionMode = false

    override fun onCurrentListChanged(
        previousList: MutableList<GalleryImageModel>,
        currentList: MutableList<GalleryImageModel>
    ) {
        // Reports the new list size after every submitted list has been applied, including header
        // rows.
        selectionListener?.invoke(currentList.size)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is GalleryViewHolder) {

            val itemData = getItem(position)

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = itemData.date
            val binding = holder.binding
            val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            // Only the day of month is compared, so a date on the 5th of any month reads as today
            // when today is the 5th. On the 1st, todayDay - 1 is 0, which no date matches, so the
            // previous day falls through to the formatted date.
            binding.hintText.text = when (calendar[Calendar.DATE]) {
                todayDay -> binding.root.context.getString(R.string.today)
                todayDay - 1 -> binding.root.context.getString(R.string.yesterday)
                else -> dateFormat.format(itemData.date)
            }
        } else {
            // Any holder that is not a heading holder is assumed to be an item holder; another
            // holder type throws ClassCastException here.
            holder as GalleryItemViewHolder
            val model = getItem(position)
            val binding: CategoryItemBinding = holder.binding
            // Card height is 20% of the screen height, e.g. 2400 px gives a 480 px card.
            binding.cardView.layoutParams.height = (binding.root.context.resources.displayMetrics.heightPixels * 0.2).toInt()

            Glide.with(holder.itemView)
                .load(model.imageUri)
                .signature(DateExifSignature(model.date, model.exifValue))
                .into(binding.imageIcon)

            // A blank or whitespace-only location falls back to the image name.
            binding.textCount.text = model.imageLocation?.takeIf { it.trim().isNotEmpty() } ?: model.imageName
            binding.textTitle.text =
                SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(model.date)

            binding.imageBack.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.imageBack.setImageResource(
                if (isSelectedCheck(model)) R.drawable.ic_checkbox_1
                else R.drawable.ic_checkbox_0
            )
            // The bound position is captured, so it can be stale if the list changes before the
            // click.
            binding.cardView.setOnClickListener { clickListener(model, position, holder) }
            binding.cardView.setOnLongClickListener { longClickListener(model, position, holder) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        // View type 1 is a date heading; every other type becomes an image item.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_saved_image_heading, parent, false)
            val dateText = com.bumptech.glide.d_2.j(R.id.tvDate, view) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvDate)
                )
            val binding = HintBinding(view as ConstraintLayout, dateText, 1)
            return GalleryViewHolder(this, binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_saved_images, parent, false)
            val checkImage = com.bumptech.glide.d_2.j(R.id.cbCheck, view) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.cbCheck)
                )
            (com.bumptech.glide.d_2.j(R.id.clImage, view) as ConstraintLayout?)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.clImage)
                )
            val cardView = view as CardView
            val image = com.bumptech.glide.d_2.j(R.id.ivImage, view) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivImage)
                )
            val dateText = com.bumptech.glide.d_2.j(R.id.tvDate, view) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvDate)
                )
            val nameText = com.bumptech.glide.d_2.j(R.id.tvName, view) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
                )
            val binding = CategoryItemBinding(checkImage, image, dateText, nameText, cardView, cardView)
            return GalleryItemViewHolder(this, binding)
        }
    }
}
