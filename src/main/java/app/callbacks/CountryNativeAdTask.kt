/*
 * Runs one of two native ad steps for the country information screen, and the constructor's
 * argument order picks which. The (activity, adsManager) order gives mode 0, which publishes the
 * stored ad to the view model's LiveData. The (adsManager, activity) order gives mode 1, which
 * clears the adapter's ad slot when no ad is stored.
 */
package app.callbacks

import com.google.android.gms.ads.nativead.NativeAd
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.printIt
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity

class CountryNativeAdTask private constructor(
    private val mode: Int,
    private val adsManager: AdsManagerX,
    private val activity: CountryInformationActivity
) : () -> Unit {
    constructor(adsManager: AdsManagerX, activity: CountryInformationActivity) : this(1, adsManager, activity)
    constructor(activity: CountryInformationActivity, adsManager: AdsManagerX) : this(0, adsManager, activity)

    override fun invoke() {
        when(mode) {
            0 -> {
                "CountryInformation Native Ad Loaded".printIt()
                // The safe cast posts null when the key holds nothing or holds something other
                // than a NativeAd.
                activity.viewModel.nativeAdLiveData.value = adsManager.getAdByKey("OVERALL_NATIVE_AD") as? NativeAd
            }
            else -> {
                if(adsManager.getAdByKey("OVERALL_NATIVE_AD") == null) {
                    activity.adapter?.setNativeAd(null,true)
                }
            }
        }
    }
}
