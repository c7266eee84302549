/*
 * Inflates the weather layout and looks up its views in property initializers. These run in
 * declaration order when the private constructor runs, so every field is ready once inflate
 * returns. The nested Toolbar searches only inside the view with id toolbarIncluded, while the
 * other properties search the whole root. The screen's search, suggestions, current conditions and
 * sun times are all reached through this one object.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.utils.ArcSeekBar

/** Binds the live weather screen (layout fragment_weather, its search toolbar weather_toolbar). */
class FragmentWeatherBinding private constructor(private val rootView: View) : ViewBinding {

    /** The included search toolbar. */
    class Toolbar(view: View) {
        val backButton: ImageView = view.findViewById(R.id.weatherBackButton)
        val titleText: TextView = view.findViewById(R.id.weatherTitleText)
        val searchurl: EditText = view.findViewById(R.id.weatherSearchUrl)
        val searchIcon: ImageView = view.findViewById(R.id.weatherSearchIcon)
        val toolbarCloseButton: ImageView = view.findViewById(R.id.weatherCloseButton)
    }

    /**
     * Toolbar is given the included view, not the root, so its five ids are looked up under
     * toolbarIncluded only, and an id placed outside that include would not be found.
     */
    val toolbar = Toolbar(rootView.findViewById(R.id.toolbarIncluded))
    val searchButton: ImageView = rootView.findViewById(R.id.weatherSearchButton)
    val refreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)
    val rvSuggestion: RecyclerView = rootView.findViewById(R.id.rvSuggestion)
    val pBSuggestedPlaces: ProgressBar = rootView.findViewById(R.id.pBSuggestedPlaces)
    val llCurrentLocation: LinearLayout = rootView.findViewById(R.id.llCurrentLocation)
    val weatherIcon: ImageView = rootView.findViewById(R.id.iv_weather_icon)
    /**
     * ArcSeekBar is the app's own widget, so the view with id sun_progress must be one, or the
     * assignment fails with a cast error.
     */
    val sunProgressArc: ArcSeekBar = rootView.findViewById(R.id.sun_progress)
    val locationText: TextView = rootView.findViewById(R.id.tv_location_address)
    val tvCondition: TextView = rootView.findViewById(R.id.tv_weather_des)
    val tvTemperature: TextView = rootView.findViewById(R.id.tv_tem)
    val tvWindSpeed: TextView = rootView.findViewById(R.id.tv_wind)
    val tvHumidity: TextView = rootView.findViewById(R.id.tv_humidity)
    val tvDate: TextView = rootView.findViewById(R.id.tv_currentDate)
    val tvSunrise: TextView = rootView.findViewById(R.id.tv_timesunrise)
    val tvSunset: TextView = rootView.findViewById(R.id.tv_timesunset)
    val tvDayLength: TextView = rootView.findViewById(R.id.tv_daylight)

    /**
     * Returns the view inflated from fragment_weather, typed only as View.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentWeatherBinding =
            FragmentWeatherBinding(inflater.inflate(R.layout.fragment_weather, null, false))
    }
}
