/*
 * Shows saved pictures in a single list that mixes date heading rows (view type 1) with picture
 * rows (view type 0, the only type getImagePath counts). Heading rows show Today, Yesterday or a
 * formatted date. Picture rows load the image with Glide, show a location or name, and show a
 * checkbox while in selection mode. Selection is a set of image paths; each new list keeps only
 * the paths still present, and then radioGroup is invoked. A tap either records the picture's
 * index in indexOfImage and calls onImageOpen, or hands the toggle to the holder; a long press
 * goes to GalleryLongClickListener.
 */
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
import android.content.Context
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import app.binding.CategoryItemBinding
import app.binding.HintBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.GalleryImageModel

/**
 * The gallery grid: a tap opens the picture (its index among the pictures kept in [indexOfImage]),
 * or, in selection mode, selects/unselects it; a long press starts selection mode.
 */
class GalleryImageAdapter(
    private val singleClick: (GalleryImageModel) -> Unit,
    private val onImageOpen: (Context) -> Unit,
    private val multiClick: (GalleryImageModel) -> Unit,
    private val multiClickRemove: (GalleryImageModel, Int) -> Unit,
) :
    ListAdapter<GalleryImageModel, RecyclerView.ViewHolder>(
        GalleryDiff
    ) {

    /**
     * Optional callback run after every list change, once the selection has been pruned to the new
     * list.
     */
    var radioGroup: (() -> Unit)? = null

    /**
     * Read only in onBindViewHolder, so a change shows only on rows bound after it.
     */
    @JvmField
    var selectionMode = false

    /** Files of the selected pictures. */
    private val selected = HashSet<String>()
    /**
     * Selection is keyed by imagePath, so two models with the same path share one selected state.
     */
    private fun isSelectedCheck(model: GalleryImageModel) = selected.contains(model.imagePath)
    /**
     * Both year and day of year must match; day 365 of one year and day 1 of the next differ on
     * the year, so they are not the same day.
     */
    private fun isSameDay(a: Calendar, b: Calendar) =
        a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]

    /** Selects the picture, or unselects it when it was selected. */
    @JvmField
    val longClickListener: (GalleryImageModel) -> Unit = { model ->
        if (selected.remove(model.imagePath)) {
            // remove returning true means the picture was selected, so this is an unselect. The
            // position passed is the model's index in the whole currentList, headings included, or
            // -1 if it is absent.
            singleClick(model)
            multiClickRemove(model, currentList.indexOf(model))
        } else {
            // Not selected before, so it is added and the multi-select callback runs.
            selected.add(model.imagePath)
            multiClick(model)
        }
    }

    /** True when nothing is selected (selection mode ends). */
    @JvmField
    val clickListener: () -> Boolean = { selected.isEmpty() }

    /**
     * Adds every picture path (headings are excluded) and rebinds all rows; the multiClick
     * callbacks are not called.
     */
    fun selectAll() {
        selected.addAll(getImagePath())
        notifyDataSetChanged()
    }

    fun deselectAll() {
        // Empties the selection and rebinds every row so all checkboxes show unchecked.
        selected.clear()
        notifyDataSetChanged()
    }

    /**
     * Paths of the picture rows only, in list order.
     */
    fun getImagePath(): List<String> = currentList.filter { it.viewType == 0 }.map { it.imagePath }

    companion object {
        /** Index, among the pictures, of the one last opened. */
        @JvmStatic
        var indexOfImage = 0
    }

    override fun onCurrentListChanged(
        previousList: MutableList<GalleryImageModel>,
        currentList: MutableList<GalleryImageModel>
    ) {
        // Drops selected paths that left the list; with {a, b} selected and pictures b and c in
        // the new list, only b stays selected.
        selected.retainAll(getImagePath().toSet())
        radioGroup?.invoke()
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the model; onCreateViewHolder builds a heading for 1 and a
        // picture row for any other value.
        return getItem(position).viewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Only type-1 rows get a GalleryViewHolder, so this branch binds headings.
        if (holder is GalleryViewHolder) {

            val itemData = getItem(position)

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = itemData.date
            val binding = holder.binding
            val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
            // The full date is compared against today and yesterday, taken at bind time.
            val today = Calendar.getInstance()
            // Subtracting one day also rolls the month and year back, so the first day of a year
            // still finds the previous year's last day.
            val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
            binding.tvHint.text = when {
                isSameDay(calendar, today) -> binding.root.context.getString(R.string.today)
                isSameDay(calendar, yesterday) -> binding.root.context.getString(R.string.yesterday)
                else -> dateFormat.format(itemData.date)
            }
        } else {
            holder as GalleryItemViewHolder
            val model = getItem(position)
            val binding: CategoryItemBinding = holder.binding
            // Card height is 20% of the screen height, set again on each bind; a 2000-pixel screen
            // gives 400.
            binding.cardView.layoutParams.height = (binding.root.context.resources.displayMetrics.heightPixels * 0.2).toInt()

            Glide.with(holder.itemView)
                .load(model.imageUri)
                .signature(ObjectKey("${model.date}_${model.exifValue}"))
                .into(binding.secondImage)

            // The location is used unless it is null or only whitespace; otherwise the name is
            // shown.
            binding.secondText.text = model.imageLocation?.takeIf { it.trim().isNotEmpty() } ?: model.imageName
            binding.firstText.text =
                SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(model.date)

            binding.firstImage.visibility = if (selectionMode) View.VISIBLE else View.GONE
            // The checkbox icon comes from the selection set; the checkbox is only visible in
            // selection mode.
            binding.firstImage.setImageResource(
                if (isSelectedCheck(model)) R.drawable.ic_checkbox_1
                else R.drawable.ic_checkbox_0
            )
            binding.cardView.setOnClickListener {
                if (selectionMode) {
                    holder.toggleSelection(model, true)
                } else {
                    // The index counts picture rows only, so headings do not shift it: in
                    // [heading, A, heading, B], tapping B gives 1. A model not found gives -1.
                    indexOfImage = currentList.filter { it.viewType == 0 }.indexOf(model)
                    onImageOpen(it.context)
                }
            }
            // A new listener is built on each bind, so it always holds the model currently bound
            // to this row.
            binding.cardView.setOnLongClickListener(GalleryLongClickListener(this, holder, model))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        // Type 1 builds a heading; every other type builds a picture card.
        if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_saved_image_heading, parent, false)
            val dateText = ViewBindings.findChildViewById(view, R.id.tvDate) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvDate)
                )
            val binding = HintBinding(view as ConstraintLayout, dateText, 1)
            return GalleryViewHolder(this, binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_saved_images, parent, false)
            val checkImage = ViewBindings.findChildViewById(view, R.id.cbCheck) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.cbCheck)
                )
            (ViewBindings.findChildViewById(view, R.id.clImage) as ConstraintLayout?)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.clImage)
                )
            // The picture row's layout root must be a CardView.
            val cardView = view as CardView
            val image = ViewBindings.findChildViewById(view, R.id.ivImage) as ImageView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.ivImage)
                )
            val dateText = ViewBindings.findChildViewById(view, R.id.tvDate) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvDate)
                )
            val nameText = ViewBindings.findChildViewById(view, R.id.tvName) as TextView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.tvName)
                )
            val binding = CategoryItemBinding(checkImage, image, dateText, nameText, cardView, cardView)
            return GalleryItemViewHolder(this, binding)
        }
    }
}
