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
import viewbinding.ItemBinding

class NativeAdViewHolder(
    val binding: ItemBinding, val adapter:
    NativeAdAdapter
) : RecyclerView.ViewHolder(
    binding
        .rootView as MaterialCardView
) {
    var nativeAd: NativeAd? = null

    /**
     * All asset views must be registered on the NativeAdView before setNativeAd, so that the SDK
     * can track them.
     */
    fun bindNativeAd(nativeAd: NativeAd, adView: NativeAdView) {
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.setMediaView(mediaView)
        // Set on the MediaView so that images the SDK inserts later also get CENTER_INSIDE
        // scaling.
        mediaView.setOnHierarchyChangeListener(CenterInsideHierarchyListener())
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline))
        adView.setBodyView(adView.findViewById(R.id.ad_body))
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
        adView.setIconView(adView.findViewById(R.id.ad_app_icon))

        (adView.getHeadlineView() as TextView?)!!.setText(nativeAd.getHeadline())
        if (nativeAd.getBody() == null) {
            // INVISIBLE rather than GONE keeps the layout size stable when the body is missing.
            adView.getBodyView()?.setVisibility(View.INVISIBLE)
        } else {
            adView.getBodyView()?.setVisibility(View.VISIBLE)
            (adView.getBodyView() as TextView?)!!.setText(nativeAd.getBody())
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView()?.setVisibility(View.INVISIBLE)
        } else {
            adView.getCallToActionView()?.setVisibility(View.VISIBLE)
            (adView.getCallToActionView() as Button?)!!.setText(nativeAd.getCallToAction())
        }
        // Unlike body and call to action, the icon view is never set back to VISIBLE here, so a
        // recycled holder that hid it keeps it hidden.
        if (nativeAd.getIcon() == null) {
            adView.getIconView()?.setVisibility(View.INVISIBLE)
        } else {
            (adView.getIconView() as ImageView?)!!.setImageDrawable(
                nativeAd.getIcon()
                    ?.getDrawable()
            )
        }

        // Called after the assets are filled in, then the shimmer placeholder is swapped for the
        // ad content.
        adView.setNativeAd(nativeAd)
        (binding.content as NativeAdView).visibility = View.VISIBLE
        ((binding.placeholder as ItemBinding).placeholder as ShimmerFrameLayout).visibility = View.GONE
    }
}
