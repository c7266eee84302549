/*
 * When a native ad fails to load for a list slot, drops that slot's ad, sets its flag, and removes
 * the row when it carries no loaded ad.
 */
package app.camlist

import adapters.NativeAdAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

class AdFailureListener(
    val position: Int,
    val holder: NativeAdViewHolder
) : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Timber.d("Ad failed to load at position $position")
        val adapter: NativeAdAdapter = holder.adapter
        adapter.ads.remove(position)
        adapter.adFlags[position] = true

        val adapterItems = adapter.items
        val item = adapterItems[position]
        // The safe cast makes any item that is not a CamListItem count as having no ad, so such a
        // row is removed too.
        if ((item as? adapters.CamListItem)?.nativeAd == null) {
            adapterItems.remove(adapterItems[position])
            adapter.notifyDataSetChanged()
        }
    }
}
