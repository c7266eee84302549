/*
 * Shows a country list whose rows come in three kinds, picked by each item's viewType: 1 is an
 * alphabet header, 2 is a native ad slot and any other value is a country row. Lists are diffed by
 * CountryDiffCallback, and after each commit the row count goes to onCountChanged. Ad state sits
 * on the adapter in nativeAd and adLoadFailed; setNativeAd updates it and rebinds the ad row,
 * whose holder then shows the ad, a shimmer or nothing. Country taps go from CardViewHolder3
 * through onItemClick to the constructor's listener.
 */
package adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CountryInformationObserver
import app.pool.ItemBinding
import camera.quirk.NativeAdBinding
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isOnline
import com.hm.admanagerx.printIt
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.databinding.ListitemCountriesBinding
import obraro.liveearthcam.livestreetview.databinding.ListitemCountriesHeadBinding

class CountryAdapter(val countChangedListener: CountryInformationObserver) :
    ListAdapter<CountryModelItem, RecyclerView.ViewHolder>(CountryDiffCallback) {
    var onCountChanged: CountryInformationObserver? = null
    /**
     * ListAdapter calls this after a submitted list is applied, and the size it passes on includes
     * header and ad rows.
     */
    override fun onCurrentListChanged(
        previousList: MutableList<CountryModelItem>,
        currentList: MutableList<CountryModelItem>
    ) {
        onCountChanged?.invoke(currentList.size)
    }

    /**
     * CardViewHolder only tests this for null; the ad itself is drawn by AdsManagerX under a fixed
     * key.
     */
    var nativeAd: NativeAd? = null

    /** A country row's tap, handed to the listener the screen gave. */
    fun onItemClick(model: CountryModelItem) {
        countChangedListener(model)
    }
    /**
     * Once this is set and no ad is held, the ad row is hidden instead of shimmering; nothing in
     * this class clears it.
     */
    var adLoadFailed = false

    /**
     * A non-null ad wins over adFailed, and null with adFailed false changes no state but still
     * refreshes. If a viewType 2 row exists, only that row is rebound: for example, an ad at index
     * 5 gives notifyItemChanged(5). Otherwise the whole list is redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNativeAd(nativeAd: NativeAd?, adFailed: Boolean = false) {
        "setNativeAd: ${nativeAd?.headline}".printIt()
        if (nativeAd != null) {
            this.nativeAd = nativeAd
        } else if (adFailed) {
            this.adLoadFailed = true
        }

        // Find the position of the native ad item in the list
        val adIndex = currentList.indexOfFirst { it.viewType == 2 }

        "adIndex: $adIndex, currentList.size: ${currentList.size}".printIt()
        if (adIndex != -1) {
            notifyItemChanged(adIndex)
        } else {
            notifyDataSetChanged()
        }
    }


    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * The list must be an ArrayList, because the logging cast throws on null or on any other List
     * before the list reaches ListAdapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun submitList(list: List<CountryModelItem>?) {
        "submitList called with size: ${(list as ArrayList<*>).size}".printIt()
        super.submitList(list as List<CountryModelItem>)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CardViewHolder) {
            holder.bind(getItem(position))
        } else if (holder is SimpleViewHolder) {

            val repoCard = getItem(position)
            holder.bind(repoCard)

        } else {
            (holder as CardViewHolder3).bind(getItem(position))

        }


    }


    /**
     * Header row showing the item's first letter uppercased, so "brazil" gives "B"; an empty name
     * throws on item.name[0].
     */
    class SimpleViewHolder(private val binding: ListitemCountriesHeadBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CountryModelItem) {

            val container = binding.tvAlphabet
            val motions = binding.tvTotalCountries
            container.text = item.name[0].toString().uppercase()
            // Only the header at position 0 shows the total count; every other header uses GONE so
            // that line takes no space.
            if (adapterPosition == 0) {
                motions.visibility = View.VISIBLE
                motions.text =
                    item.totalCountries.toString() + " " + binding.root.context.getString(R.string.countries)
            } else {
                motions.visibility = View.GONE
            }


        }
    }

    class CardViewHolder(
        private val adapter: CountryAdapter,
        private val binding: NativeAdBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(repoCard: CountryModelItem?) {
            // Remove any existing views
            binding.container.removeAllViews()

            // Inflate the native ad layout
            val inflater = LayoutInflater.from(binding.container.context)
            // The view is not attached on inflate because addView below attaches it once; each
            // bind rebuilds the row, so a recycled holder keeps nothing stale.
            val adView = inflater.inflate(
                R.layout.native_ad_small, binding.container, false
            )

            // Add the inflated view to the container
            binding.container.addView(adView)

            // Bind the ad view to its ViewBinding
            val loadingShimmerBinding = ItemBinding.bind(adView)
            val imgContainer = loadingShimmerBinding.card
            val loadingShimmerContainer =
                loadingShimmerBinding.adLayout.shimmer


            // When an ad is held, the shimmer is hidden and AdsManagerX fills the card. When
            // online with no recorded failure, the card shows a running shimmer until setNativeAd
            // rebinds this row. Otherwise the card is hidden.
            if (adapter.nativeAd != null) {
                loadingShimmerContainer.stopShimmer()
                loadingShimmerContainer.visibility = View.GONE
                AdsManagerX.showAdByKey("OVERALL_NATIVE_AD", imgContainer)
            } else if (isOnline(imgContainer.context) && !adapter.adLoadFailed) {
                imgContainer.visibility = View.VISIBLE
                loadingShimmerContainer.visibility = View.VISIBLE
                loadingShimmerContainer.startShimmer()


            } else {
                imgContainer.visibility = View.GONE
            }
        }
    }

    class CardViewHolder3(
        val adapter: CountryAdapter,
        private val binding: ListitemCountriesBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(repoCard: CountryModelItem) {
            binding.tvName.text = repoCard.name
            Glide.with(binding.root.context).load(repoCard.flag).override(100, 100)
                .into(binding.ivFlag)
            binding.root.setOnClickListener { adapter.onItemClick(repoCard) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {


        // 2 maps to the ad holder and 1 to the header; anything else, including VIEW_TYPE_COUNTRY,
        // becomes a country row.
        return when (viewType) {
            2 -> {
                CardViewHolder(
                    this, NativeAdBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }

            1 -> {
                SimpleViewHolder(
                    ListitemCountriesHeadBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }


            else -> {
                CardViewHolder3(
                    this, ListitemCountriesBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    )
                )
            }
        }
    }


    companion object {
        /** The view type of a country row (headers are 1, the ad row 2). */
        const val VIEW_TYPE_COUNTRY = 0
    }
}

/**
 * Two items count as the same row only when both name and viewType match, so a header and a
 * country sharing a name stay apart; contents are compared with equals.
 */
object CountryDiffCallback : androidx.recyclerview.widget.DiffUtil.ItemCallback<CountryModelItem>() {
    override fun areItemsTheSame(oldItem: CountryModelItem, newItem: CountryModelItem) =
        oldItem.name == newItem.name && oldItem.viewType == newItem.viewType
    override fun areContentsTheSame(oldItem: CountryModelItem, newItem: CountryModelItem) = oldItem == newItem
}
