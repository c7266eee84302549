/*
 * Shows a dashboard list that mixes category rows and small native ad rows. Each item's
 * getViewType picks the layout: 2 inflates the small ad layout with a NativeAdViewHolder that
 * keeps this adapter, and 1 or any other value builds a category row. putAd stores ads by
 * position. At bind time, CamListItem rows receive the ad for their position and a loading flag,
 * and then each item binds itself.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import app.binding.CategoryItemBinding
import app.camlist.CategoryViewHolder
import app.camlist.NativeAdViewHolder
import app.pool.ItemBinding
import obraro.liveearthcam.livestreetview.R
import timber.log.Timber

class NativeAdAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var label: String? = null
    val items: ArrayList<DashboardBinder> = arrayListOf()
    val ads: HashMap<Int, NativeAd> = hashMapOf()
    val adFlags: HashMap<Int, Boolean> = hashMapOf()

    companion object

    /**
     * Keeps the first ad stored for a position and ignores later ones; only that row is rebound.
     */
    fun putAd(ad: NativeAd, position: Int) {
        try {
            // Check if ad already exists at this position
            if (ads.containsKey(position)) {
                Timber.d("Ad already exists at position $position, skipping update")
                return
            }

            ads[position] = ad
            notifyItemChanged(position)
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is CamListItem -> {
                // Both values are set before bindViewHolder so the item can read them; a position
                // with no ad gets null, and one with no flag gets false.
                item.nativeAd = ads[position]
                item.adFlag = adFlags[position] ?: false
            }
        }
        items[position].bindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Types 1 and all other non-2 values build the same category holder.
        return when (viewType) {
            1 -> {
                val binding = CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                val vh = CategoryViewHolder(binding.root)
                vh.binding = binding
                vh

            }

            2 -> {
                val binding: ItemBinding =
                    ItemBinding.bind(
                        LayoutInflater.from(parent.context).inflate(R.layout.native_ad_small, parent, false),
                    )
                // The ad holder is given this adapter along with its binding.
                NativeAdViewHolder(binding, this)
            }

            else -> {
                val binding = CategoryItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent
                )
                val vh = CategoryViewHolder(binding.root)
                vh.binding = binding
                vh
            }
        }

    }
}
