/*
 * On load, the ad first goes to a static MainActivity field and then to the holder's adapter at
 * the given position, so the same ad object serves every ad row.
 */
package app.camlist

import com.google.android.gms.ads.nativead.NativeAd
import obraro.liveearthcam.livestreetview.ui.activities.MainActivity

/**
 * The category list's native ad arrived: it is kept for every ad row of the list (MainActivity's
 * categoryListAd) and put in the row at [position].
 */
class NativeAdLoadedListener(val position: Int, val kind: Int, val holder: NativeAdViewHolder) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        MainActivity.categoryListAd = nativeAd
        holder.adapter.putAd(nativeAd, position)
    }
}
