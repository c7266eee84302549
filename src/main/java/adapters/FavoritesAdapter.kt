/*
 * Shows favourite cameras in a plain RecyclerView.Adapter whose rows are AdsPurchaseListener
 * items. updateData replaces every row with a FavCameraItem per cam and refreshes the whole list.
 * View type and binding are delegated to each item. onCreateViewHolder ignores the view type: it
 * inflates the favourites row layout and checks that each required child view exists. It then
 * builds a CamListItemBinding by hand and wraps it in a CamItemViewHolder. A missing child view
 * raises a NullPointerException carrying the resource name. nativeAds and adFlags are keyed by
 * adapter position.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import de.hdodenhof.circleimageview.CircleImageView
import obraro.liveearthcam.livestreetview.R
import app.camlist.CamItemViewHolder
import app.binding.CamListItemBinding
import obraro.liveearthcam.livestreetview.data.response.CamerasObject

class FavoritesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<AdsPurchaseListener>()

    @JvmField
    val nativeAds = HashMap<Int, NativeAd>()

    @JvmField
    val adFlags = HashMap<Int, Boolean>()

    /** Rows for the given cams. */
    fun updateData(cams: List<CamerasObject>) {
        // A full replace with no diffing; earlier rows are discarded.
        items.clear()
        // Each cam becomes a FavCameraItem, so every row built here reports view type 1.
        cams.forEach { cam -> items.add(FavCameraItem().also { it.cam = cam }) }
        // Rebinds every visible row, since no finer change is known.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(index: Int): Int {
        // An index outside items throws IndexOutOfBoundsException.
        return items[index].getViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val item = items[index]
        if (item is IncludedToolbarBinding) {
            val native = nativeAds[index]
            val adFlag = adFlags[index]
        }
        // Each item binds itself; the holder must be the type that item expects.
        item.bindViewHolder(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.custom_fav_list_recyclerview, parent, false)
        // Each lookup below fails fast on a layout without that id rather than failing later
        // during binding.
        val circleImageView =
            root.findViewById<CircleImageView>(R.id.cim_country) ?: throw missingView(
                root,
                R.id.cim_country
            )
        root.findViewById<CardView>(R.id.cvImage) ?: throw missingView(
            root,
            R.id.cvImage
        )
        // The layout's root must be a CardView, or this cast throws.
        val cardRoot = root as CardView
        val imageView = root.findViewById<ImageView>(R.id.im_camPlay) ?: throw missingView(
            root,
            R.id.im_camPlay
        )
        val imageView2 = root.findViewById<ImageView>(R.id.iv_camsPic) ?: throw missingView(
            root,
            R.id.iv_camsPic
        )
        val imageView3 = root.findViewById<ImageView>(R.id.ivLiveLogo) ?: throw missingView(
            root,
            R.id.ivLiveLogo
        )
        root.findViewById<LinearLayout>(R.id.llCountry) ?: throw missingView(
            root,
            R.id.llCountry
        )
        val imageView4 = root.findViewById<ImageView>(R.id.toggle) ?: throw missingView(
            root,
            R.id.toggle
        )
        val textView = root.findViewById<TextView>(R.id.tv_city) ?: throw missingView(
            root,
            R.id.tv_city
        )
        val textView2 = root.findViewById<TextView>(R.id.tv_country) ?: throw missingView(
            root,
            R.id.tv_country
        )
        val camListItemBinding = CamListItemBinding(
            cardRoot,
            circleImageView,
            cardRoot,
            imageView,
            imageView2,
            imageView3,
            imageView4,
            textView,
            textView2,
            1
        )
        return CamItemViewHolder(camListItemBinding)
    }

    /**
     * getResourceName gives the full "package:type/entry" form, which makes the error message
     * point to the exact view id.
     */
    private fun missingView(root: View, id: Int): NullPointerException {
        val name = root.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $name")
    }
}
