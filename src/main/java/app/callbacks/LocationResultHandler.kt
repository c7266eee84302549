/*
 * Serves as a single callback for two asynchronous results on the weather screen. The public
 * constructor used picks the mode: (query, activity) handles a list of addresses, and (activity,
 * query) handles a WeatherResponse. In address mode, the city name is shown and written to history
 * on the IO dispatcher. In weather mode, the response is stored through a coroutine on the main
 * dispatcher.
 */
package app.callbacks

import android.location.Address
import androidx.lifecycle.lifecycleScope
import app.ui.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.response.WeatherResponse
import obraro.liveearthcam.livestreetview.ui.activities.dashboard.LiveWeatherActivity

class LocationResultHandler private constructor(
    val mode: Int,
    val query: String?,
    val activity: LiveWeatherActivity
) : Function1<Any?, Unit> {

    constructor(query: String?, activity: LiveWeatherActivity) : this(0, query, activity)

    constructor(activity: LiveWeatherActivity, query: String?) : this(1, query, activity)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // This is an unchecked cast: in this mode, value must be a List of Address.
                val addresses = value as List<Address>
                val DEFAULT_INT = LiveWeatherActivity.DEFAULT_INT
                if (addresses.isNotEmpty()) {
                    // An explicit query takes priority over the geocoded locality. For example, a
                    // null query and a first locality of "Paris" gives "Paris". A null locality
                    // leads to the not-found branch.
                    val city = query ?: addresses[0].locality
                    activity.binding.locationText.text = city
                    if (city != null) {
                        // The coroutine runs on IO under activity.job, so cancelling that job also
                        // cancels a pending history write.
                        activity.lifecycleScope.launch(Dispatchers.IO + activity.job) {
                            activity.updateTextualHistory(city)
                        }
                    } else {
                        activity.dismissDialog()
                        val msg = activity.getString(R.string.city_not_found)
                        ViewUtils.showToastSafely(activity, msg)
                    }
                } else {
                    activity.dismissDialog()
                    val msg = activity.getString(R.string.city_not_found)
                    ViewUtils.showToastSafely(activity, msg)
                }
            }

            else -> {
                // In this mode, value must be a WeatherResponse. The query is stored along with
                // it.
                val weather = value as WeatherResponse
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    activity.updateWeatherDataInDatabase(weather, query)
                }
            }
        }
    }
}
