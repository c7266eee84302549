/*
 * Binds a native-ad row of view type 2 in the dashboard list, and makes sure only one ad request
 * is started across all such rows. The first choice is an ad already stored in MainActivity's
 * companion; failing that, the row's own nativeAd is bound. A new load starts only when this row
 * has no ad, is not requesting, and the shared requested flag is exactly false. When a load
 * starts, the card is hidden behind a shimmer, the shared flag is raised, and one ad is requested.
 * Results arrive through NativeAdLoadedListener and AdFailureListener, which receive the row index
 * and holder.
 */
package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity
import app.ui.ViewUtils
import app.camlist.NativeAdViewHolder
import app.camlist.AdFailureListener
import app.camlist.NativeAdLoadedListener
import timber.log.Timber

class CamListItem : DashboardBinder() {

    @JvmField
    var nativeAd: NativeAd? = null

    @JvmField
    var isRequesting: Boolean = false

    @JvmField
    var adUnitId: String = ""

    /** A load was tried for this row. */
    @JvmField
    var adFlag: Boolean = false

    override fun getViewType(): Int {
        // Selects the NativeAdViewHolder layout, as opposed to type 1 used by CategoryItem.
        return 2
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        val holder = holder as NativeAdViewHolder
        val nativeAd = nativeAd
        val isRequesting = isRequesting
        val adUnitId = adUnitId
        val binding = holder.binding

        // The companion holds state shared by every row and screen, so one loaded ad serves all ad
        // rows.
        val activity = MainActivity.Companion
        if (activity.categoryListAd != null) {
            Timber.d(
                "Ad already loaded for position $index, skipping load"
            )
            val ad = activity.categoryListAd
            holder.bindNativeAd(ad!!, binding.card as NativeAdView)
            return
        }

        // The comparison with false means a null flag also counts as already requested, so no load
        // starts.
        if (nativeAd != null || isRequesting || activity.categoryListAdRequested != false) {
            if (nativeAd != null) {
                Timber.d(
                    "Using existing native ad for position $index"
                )
                holder.bindNativeAd(nativeAd, binding.card as NativeAdView)
            }
            return
        }

        // The shimmer stays visible until the listeners react to the load result.
        binding.card.visibility = View.GONE
        binding.adLayout.shimmer.visibility = View.VISIBLE
        Timber.d(
            "Requesting native ad at position $index"
        )
        val ctx = holder.itemView.context
        ViewUtils.logMessage(ctx, "Native category list ad requested")

        // Raised before loadAds, so any other ad row bound while this request is pending returns
        // early instead of starting a second request.
        activity.categoryListAdRequested = true

        val loaded = NativeAdLoadedListener(index, 3, holder)
        val failure = AdFailureListener(index, holder)
        val adBuilder = AdLoader.Builder(holder.itemView.context, adUnitId)
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .setAdChoicesPlacement(0)
                    .setMediaAspectRatio(2)
                    .build()
            )
        val adLoader = adBuilder.forNativeAd(loaded).withAdListener(failure).build()

        val request = AdRequest.Builder().build()
        // Asks for a single ad.
        adLoader.loadAds(request, 1)
    }
}
