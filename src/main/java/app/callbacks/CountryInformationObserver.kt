/*
 * Passes values from the country information screen's observers into the UI. The mode fixed at
 * construction decides how the untyped value is cast and used: modes 0 and 1 fill the list
 * adapter's native ad slot, mode 2 opens the details screen for a chosen country, and any other
 * mode switches between the list and the empty view. A value of the wrong type for the mode throws
 * ClassCastException at the cast.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import com.google.android.gms.ads.nativead.NativeAd
import com.google.gson.Gson
import com.hm.admanagerx.printIt
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryDetailsActivity
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.CountryInformationActivity
import app.ui.ViewUtils

class CountryInformationObserver(private val activity: CountryInformationActivity, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(x: Any?) = when(mode) {
        0 -> {
            x as String
            // The string is only cast and never read, so any message leads to the same call with
            // no ad and the flag set to true.
            activity.adapter?.setNativeAd(null,true)
            Unit
        }
        1 -> {
            x as NativeAd?
            "Observe Native Ad Loaded ${x?.body}".printIt()
            activity.adapter?.setNativeAd(x,false)
            Unit
        }
        2 -> {
            x as CountryModelItem
            activity.currentFocus?.let{ ViewUtils.hideKeyboard(it) }
            val intent = Intent(activity, CountryDetailsActivity::class.java).apply { putExtra("country_info", Gson().toJson(x)) }
            activity.startActivity(intent)
            ViewUtils.overrideLeftTransition(activity)
            Unit
        }
        else -> {
            x as Int
            activity.showProgress(false)
            // A count of zero or below hides rvList and shows topList instead.
            val isCountriesFound = x > 0
            val binding = activity.binding
            binding.rvList.setVisibility(if(isCountriesFound) View.VISIBLE else View.GONE)
            binding.topList.root.setVisibility(if(isCountriesFound) View.GONE else View.VISIBLE)
            Unit
        }
    }

}
