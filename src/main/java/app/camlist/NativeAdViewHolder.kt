/*
 * Holds one native ad row of NativeAdAdapter and fills a NativeAdView from a loaded NativeAd.
 * bindNativeAd first registers the media, headline, body, call-to-action and icon views with the
 * ad view, then copies the ad's assets into them, and only then hands the ad to the view and swaps
 * the shimmer placeholder for the card. AdFailureListener reads the adapter from this holder to
 * drop the slot when loading fails.
 */
package app.camlist

import adapters.NativeAdAdapter
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import obraro.liveearthcam.livestreetview.R
import app.pool.ItemBinding

class NativeAdViewHolder(
    val binding: ItemBinding, val adapter:
    NativeAdAdapter
) : RecyclerView.ViewHolder(
    binding
        .root
) {
    var nativeAd: NativeAd? = null

    fun bindNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView = mediaView
        // Images added to the media view later will scale with CENTER_INSIDE.
        mediaView.setOnHierarchyChangeListener(CenterInsideHierarchyListener())
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView?)!!.setText(nativeAd.headline)
        // A missing asset hides its view with INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (nativeAd.body == null) {
            adView.bodyView?.setVisibility(View.INVISIBLE)
        } else {
            adView.bodyView?.setVisibility(View.VISIBLE)
            (adView.bodyView as TextView?)!!.setText(nativeAd.body)
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView?.setVisibility(View.INVISIBLE)
        } else {
            adView.callToActionView?.setVisibility(View.VISIBLE)
            (adView.callToActionView as Button?)!!.setText(nativeAd.callToAction)
        }
        if (nativeAd.icon == null) {
            adView.iconView?.setVisibility(View.INVISIBLE)
        } else {
            (adView.iconView as ImageView?)!!.setImageDrawable(
                nativeAd.icon
                    ?.drawable
            )
        }

        // setNativeAd is called only after every asset view is registered and filled.
        adView.setNativeAd(nativeAd)
        binding.card.visibility = View.VISIBLE
        binding.adLayout.shimmer.visibility = View.GONE
    }
}
