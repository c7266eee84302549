/*
 * Shows the current weather for the device's position or for a place picked from a search list. A
 * location fix or a tapped suggestion goes through fetchAddress. It stores the position in
 * currentLocation, opens the loading dialog and starts reverse geocoding with a
 * LocationResultHandler. updateTextualHistory downloads the weather for currentLocation, so
 * fetchAddress must have run first; its parsed WeatherResponse reaches
 * updateWeatherDataInDatabase, which closes the dialog and fills the views through showWeather.
 * The place search keeps one Geocoder coroutine at a time in binding1 and reuses one PlaceAdapter
 * kept in viewModelHolder, while job owns the screen-filling coroutines and is cancelled in
 * onDestroy.
 */
package obraro.liveearthcam.livestreetview.ui.activities.dashboard

import adapters.PlaceAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.enableEdgeToEdge
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.binding.FragmentWeatherBinding
import app.binding.LoadingWeatherBinding
import app.callbacks.LocationResultHandler
import app.core.Analytics.logEvent
import app.dashboard.pricing.RemoteConfigRepository
import app.data.viewmodel.StreetViewViewModel
import insets.ScopeResolver
import obraro.liveearthcam.livestreetview.utils.observeRemoteAdConfig
import app.ui.getScreenWidthFraction
import app.ui.showToast
import com.hm.admanagerx.isOnline
import android.location.Geocoder
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ViewUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import location.AddressSelectListener
import obraro.liveearthcam.livestreetview.data.model.AddressModel
import obraro.liveearthcam.livestreetview.data.response.WeatherResponse
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.ui.activities.BaseLocationActivity
import location.reverseGeocode
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class LiveWeatherActivity : BaseLocationActivity() {
    val binding: FragmentWeatherBinding by lazy { FragmentWeatherBinding.inflate(layoutInflater) }
    val mainViewModel: StreetViewViewModel by viewModel()
    var progressDialog: Dialog? = null
    var addressLoaded = false
    /**
     * Search coroutine of performSearch; each new search cancels it so that an older Geocoder
     * reply cannot overwrite the list.
     */
    var binding1: Job? = null
    /**
     * The suggestion adapter, created on the first search result and reused for every later
     * search.
     */
    var viewModelHolder: PlaceAdapter? = null
    /**
     * Position of the place being shown; updateTextualHistory reads it and fetches nothing while
     * it is null.
     */
    var currentLocation: Location? = null
    /** Set by the first location fix (u2_2 kind 18), so later fixes do not load the weather again. */
    var isLocationReceived = false
    var currentAddress: String? = null
    /**
     * Parent job of the coroutines launched by updateWeatherDataInDatabase; cancelling it in
     * onDestroy stops a showWeather that is still waiting.
     */
    val job: CompletableJob = Job()

    companion object {
        const val DEFAULT_INT = 0

        // Returns a Date for exactly the instant millis; the Calendar's locale affects only field
        // calculations, not the stored time, so all time-zone handling happens later in the
        // formatters.
        @JvmStatic
        fun getLocalDate(activity: LiveWeatherActivity, millis: Long): Date {
            val calendar = Calendar.getInstance(Locale(activity.languageCode))
            calendar.timeInMillis = millis
            return calendar.time
        }

        // Picks the weather icon from a condition group string; matching is exact and
        // case-sensitive, and any group not listed falls back to the clear-sky icon.
        @JvmStatic
        fun setWeatherIcon(weatherMain: String, activity: LiveWeatherActivity) {

            when (weatherMain) {
                "Clear" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_clearsky)
                }

                "Clouds" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_cloud)
                }

                "Rain" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_rain)
                }

                "Drizzle" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_shower_rain)
                }

                "Thunderstorm" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_thunder)
                }

                "Snow" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_snow)
                }

                "Mist", "Smoke", "Haze", "Dust", "Fog", "Sand", "Ash", "Squall", "Tornado" -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_mist)
                }

                else -> {
                    activity.binding.weatherIcon.setImageResource(R.drawable.ic_clearsky)
                }
            }

        }

        // Animates the sun arc from 0 to a step out of 100 chosen by where currentTime lies
        // between sunrise and sunset. With sunrise 06:00 and sunset 18:00 the midpoint is 12:00,
        // 09:00 and 10:30 split the morning, and 13:30 and 15:00 split the afternoon. So 08:00
        // gives 14, 10:00 gives 30, 11:30 gives 40, 13:00 gives 60, 14:00 gives 75, 16:00 gives
        // 90, and 18:00 or later gives 100; any time before sunrise also gives 14.
        @JvmStatic
        fun animateSunProgress(
            activity: LiveWeatherActivity,
            sunrise: Date,
            sunset: Date,
            currentTime: Date
        ) {
            val progressBar = activity.binding.sunProgressArc
            val maxProgress = 100
            progressBar.maxProgress = maxProgress
            val sunriseMillis = sunrise.time
            val sunsetMillis = sunset.time
            val nowMillis = currentTime.time
            val openTime = (sunriseMillis + sunsetMillis) / 2

            // Stepped progress by which quarter of the day the current time falls into
            val progress = when {
                nowMillis <= openTime -> {
                    val openTimeFirst = ((sunriseMillis + openTime) / 2)
                    val openTimeFirstHalf = ((openTimeFirst + openTime) / 2)
                    when {
                        nowMillis <= openTimeFirst -> 14
                        nowMillis in openTimeFirst..openTimeFirstHalf -> 30
                        nowMillis in openTimeFirstHalf..openTime -> 40
                        else -> 50
                    }
                }

                else -> {
                    val openTimeSecond = (openTime + sunsetMillis) / 2
                    val openTimeSecondHalf = ((openTimeSecond + openTime) / 2)
                    when {
                        nowMillis <= openTimeSecondHalf -> 60
                        nowMillis in openTimeSecondHalf..openTimeSecond -> 75
                        nowMillis in openTimeSecond until sunsetMillis -> 90
                        else -> 100
                    }
                }
            }

            // Each animation frame writes the current value to the arc, moving it from empty to
            // the chosen step over one second.
            val animator = ValueAnimator.ofInt(0, progress)
            animator.addUpdateListener {
                activity.binding.sunProgressArc.progress = it.animatedValue as Int
            }
            animator.duration = 1000
            animator.start()
        }

    }

    /**
     * Receives the outcome of the location permission request and stops the pull-to-refresh
     * spinner in both cases. When permission is granted, location updates feed each fix into
     * fetchAddress without a place name. When it is refused, the base class handles it and both
     * the loading dialog and the location dialog are closed.
     */
    override fun onLocationPermissionResult(granted: Boolean) {
        binding.refreshLayout.isRefreshing = false
        if (granted) {
            startLocationUpdates({ location: Location ->
                fetchAddress(location, null)
            }, true)

        } else {
            super.onLocationPermissionResult(false)
            dismissDialog()
            locationDialog.dismiss()
        }
    }


    /**
     * While the suggestion list is open, back closes the search instead of leaving: the close
     * button's listener hides the list and clears the query.
     */
    override fun handleBackPress() {
        if (binding.rvSuggestion.visibility == View.VISIBLE) {
            binding.toolbar.toolbarCloseButton.performClick()
            return
        }
        super.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            enableEdgeToEdge()
        }
        ScopeResolver.applyWindowInsets(binding.root, this)
        // Counts this screen opening in feature_count only for users who are online and not
        // premium.
        if (isOnline(this) && !this.isPremium) {
            preferences.putInt("feature_count", preferences.getInt("feature_count") + 1)
        }
        val toolbar = binding.toolbar
        toolbar.titleText.text = getString(R.string.live_weather)

        toolbar.backButton.setOnClickListener { handleBackPress() }

        val searchToolbar = binding.toolbar
        val searchIcon = searchToolbar.searchIcon
        searchIcon.visibility = View.VISIBLE
        // Hides the suggestions and empties the query; handleBackPress reuses this through
        // performClick.
        searchToolbar.toolbarCloseButton.setOnClickListener {
            binding.rvSuggestion.visibility = View.GONE
            searchToolbar.searchurl.text.clear()
        }
        // The search icon only reopens the list while the query is empty.
        searchIcon.setOnClickListener {
            if (searchToolbar.searchurl.text.isEmpty()) {
                binding.rvSuggestion.visibility = View.VISIBLE
            }
        }
        // Queries shorter than three characters start no search; every longer change launches a
        // new one, which cancels the previous search.
        searchToolbar.searchurl.doAfterTextChanged { text ->
            if (text == null || text.length < 3) {
                return@doAfterTextChanged
            }
            performSearch(text.toString())
        }

        val weatherRepo: RemoteConfigRepository = mainViewModel.altitudeRepository
        observeRemoteAdConfig(
            "LiveWeather",
            weatherRepo.weatherInter,
            weatherRepo.insideInterId
        )

        val weatherBinding = binding
        weatherBinding.searchButton.setOnClickListener {
            weatherBinding.rvSuggestion.visibility = View.VISIBLE
            weatherBinding.toolbar.searchurl.requestFocus()
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(weatherBinding.toolbar.searchurl, InputMethodManager.SHOW_IMPLICIT)
        }
        // Pull-to-refresh asks for the location again when online, which leads back to
        // onLocationPermissionResult; when offline it only shows a toast.
        weatherBinding.refreshLayout.setOnRefreshListener {
            if (isOnline(this)) {
                weatherBinding.refreshLayout.isRefreshing = false
                requestLocationPermissions()
            } else {
                showToast(getString(R.string.please_check_internet_and_try_again))
            }
        }

        // An offline start shows the no-network state after a one-second delay on the main looper;
        // an online start begins the permission flow.
        if (!isOnline(this)) {
            Handler(Looper.getMainLooper()).postDelayed({ onNoNetworkAvailableShowUi() }, 1000)
        } else {
            requestLocationPermissions()
        }
        logEvent("Show_Module_Live Weather", "Live Weather screen shown")
    }

    /**
     * Closes the loading dialog only if one exists and is showing, and does nothing otherwise, so
     * any path may call it.
     */
    fun dismissDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()

        }
    }

    /**
     * Stops if the screen is closing, or with a toast if offline. Otherwise it records the
     * position and name for updateTextualHistory, shows the loading dialog and reverse-geocodes on
     * the IO dispatcher. The result goes to a LocationResultHandler built with address, which is
     * null for device fixes and the place name for a tapped suggestion.
     */
    fun fetchAddress(location: Location, address: String?) {
        try {
            if (isFinishing || isDestroyed) return
            if (!isOnline(this)) {
                showToast(getString(R.string.please_check_internet_and_try_again))
                return
            }
            currentLocation = location
            currentAddress = address
            showLoadingDialog()

            val scope = lifecycleScope
            val latitude = location.latitude
            val longitude = location.longitude
            val callback = LocationResultHandler(
                address,
                this@LiveWeatherActivity
            )
            scope.launch(Dispatchers.IO) {
                reverseGeocode(this@LiveWeatherActivity, latitude, longitude, scope, callback)
            }

        } catch (exAddress: Exception) {
            Timber.d("exAddress ${exAddress.message}")
        }
    }


    /**
     * Shows the loading dialog at 90% of the screen width; it returns early if a dialog is already
     * showing, so repeated fetches share one dialog.
     */
    @SuppressLint("InflateParams")
    fun showLoadingDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) return
        val binding = LoadingWeatherBinding.inflate(layoutInflater)
        progressDialog = Dialog(this).apply {
            setContentView(binding.root)
        }
        progressDialog?.window?.setLayout(getScreenWidthFraction(this, 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT)
        progressDialog?.window?.setBackgroundDrawable(getDrawable(R.drawable.dialog_background))
        progressDialog?.show()
    }


    /** Lists the places named like [query] (Geocoder) under the search field; a tap shows that place's weather. */
    fun performSearch(query: String) {
        // Cancels the previous search; a cancelled coroutine cannot enter withContext(Main), so
        // its results are never shown.
        binding1?.cancel()
        binding.pBSuggestedPlaces.visibility = View.VISIBLE
        binding1 = lifecycleScope.launch(Dispatchers.IO) {
            val found = try {
                // Asks for at most five matches; an IOException from the Geocoder is treated as no
                // matches.
                Geocoder(this@LiveWeatherActivity, Locale.getDefault()).getFromLocationName(query, 5) ?: emptyList()
            } catch (e: IOException) {
                emptyList()
            }
            val places = ArrayList<Any?>(found.map {
                AddressModel().apply {
                    // The row name falls back from locality to feature name to the typed query, so
                    // every row has a label.
                    placeName = it.locality ?: it.featureName ?: query
                    address = it.getAddressLine(0)
                    lat = it.latitude
                    lng = it.longitude
                }
            })
            withContext(Dispatchers.Main) {
                binding.pBSuggestedPlaces.visibility = View.GONE
                // The adapter and its tap handler are built on the first result only and reused by
                // later searches.
                val adapter = viewModelHolder ?: PlaceAdapter().also {
                    it.clickListener = AddressSelectListener { model ->
                        val location = Location("")
                        // A suggestion without coordinates is loaded at 0.0.
                        location.latitude = model.lat ?: 0.0
                        location.longitude = model.lng ?: 0.0
                        updateLocation(location, model.placeName)
                    }
                    viewModelHolder = it
                    binding.rvSuggestion.layoutManager = LinearLayoutManager(this@LiveWeatherActivity)
                    binding.rvSuggestion.adapter = it
                }
                adapter.addresses = places
                adapter.notifyDataSetChanged()
                // An empty result hides the list and shows a city-not-found toast.
                binding.rvSuggestion.visibility = if (places.isEmpty()) View.GONE else View.VISIBLE
                if (places.isEmpty()) showToast(getString(R.string.city_not_found))
            }
        }
    }

    /** Closes the search and shows the weather of [location], named [placeName]. */
    fun updateLocation(location: Location, placeName: String?) {
        binding.rvSuggestion.visibility = View.GONE
        ViewUtils.hideKeyboard(binding.toolbar.searchurl)
        // Passes the suggestion's name on to fetchAddress; device fixes pass null there instead.
        fetchAddress(location, placeName)
    }

    /**
     * Fetches the current weather of the place being shown (off the main thread) for [city]; the
     * reply goes to updateWeatherDataInDatabase, a failure closes the loading dialog with a toast.
     */
    suspend fun updateTextualHistory(city: String) {
        // Without a position from fetchAddress nothing is fetched, and the loading dialog is left
        // as it is.
        val location = currentLocation ?: return
        val weather = try {
            // execute() blocks until the reply arrives. A non-successful status, or any exception,
            // becomes null; that includes a body that is not a JsonObject.
            val response = mainViewModel.altitudeRepository
                .fetchWeather(location.latitude.toString(), location.longitude.toString()).execute()
            if (response.isSuccessful) Gson().fromJson(response.body() as JsonObject, WeatherResponse::class.java) else null
        } catch (e: Exception) {
            Timber.d("exWeather ${e.message}")
            null
        }
        // UI work for both success and failure is switched back to the main thread.
        withContext(Dispatchers.Main) {
            if (weather != null) {
                LocationResultHandler(this@LiveWeatherActivity, city).invoke(weather)
            } else {
                dismissDialog()
                showToast(getString(R.string.please_check_internet_and_try_again))
            }
        }
    }

    /** Closes the loading dialog and fills the screen from [weather] (for the place named [query]). */
    fun updateWeatherDataInDatabase(weather: WeatherResponse, query: String?) {
        dismissDialog()
        // Launched under job so that onDestroy can cancel it, including during the half-second
        // wait before the arc animation.
        lifecycleScope.launch(Dispatchers.Main + job) { showWeather(weather) }
    }

    /**
     * The screen filled from the reply: the decompiled body is j_2 kind 7
     * (androidx/compose/foundation/gestures/j_2.kt, out of the build), written here as it runs.
     */
    private suspend fun showWeather(response: WeatherResponse) {
        try {
            // When the reply has several condition entries, the last one sets the text and the
            // icon.
            for (weather in response.weather) {
                binding.tvCondition.text = weather.main
                setWeatherIcon(weather.main, this)
            }
            // Converts the reply's temperature to Celsius by subtracting 273.17 and shows it as a
            // whole number: 300 becomes 26.83, shown as 27.
            val celsius = response.main.temp - 273.17f
            binding.tvTemperature.text = DecimalFormat("#0").format(celsius).toString()
            // Converts wind speed from metres per second to km/h with at most one decimal: 4.2
            // becomes 15.12, shown as 15.1.
            binding.tvWindSpeed.text = "${DecimalFormat("#0.#").format(response.wind.speed * 3.6)} Km/h"
            binding.tvHumidity.text = "${response.main.humidity} %"
            val locale = Locale.ENGLISH
            // dt and the sun times are Unix seconds, so they are multiplied by 1000 to get
            // milliseconds for Date.
            val currentDate = getLocalDate(this, response.dt * 1000L)
            // The date line uses the formatter's default device time zone; only the sunrise and
            // sunset formatter below gets the place's offset.
            binding.tvDate.text = SimpleDateFormat("EEE, MMMM dd, yyyy", locale).format(currentDate.time)
            val timeFormat = SimpleDateFormat("hh:mm a", locale)
            // Turns the place's UTC offset in seconds into a GMT zone id: 19800 gives hours 5 and
            // minutes 30, so GMT+05:30, and 3600 gives GMT+01:00.
            val hours = response.timezone / 3600
            val minutes = response.timezone % 3600 / 60
            timeFormat.timeZone = TimeZone.getTimeZone(String.format("GMT%+03d:%02d", hours, minutes))
            val sunriseDate = getLocalDate(this, response.sys.sunrise * 1000L)
            val sunsetDate = getLocalDate(this, response.sys.sunset * 1000L)
            binding.tvSunrise.text = timeFormat.format(sunriseDate.time)
            binding.tvSunset.text = timeFormat.format(sunsetDate.time)
            // Day length is shown in whole hours, truncated: 13 h 45 min shows as 13 Hours.
            binding.tvDayLength.text = "${(sunsetDate.time - sunriseDate.time) / 3600000} Hours"
            // Waits half a second before starting the arc animation; a coroutine cancelled through
            // job stops at this point.
            delay(500L)
            animateSunProgress(this, sunriseDate, sunsetDate, currentDate)
        } catch (ex: Exception) {
            Timber.d("weather details exception:$ex")
        }
    }

    /** Offline start: closes the loading dialog and says so. */
    fun onNoNetworkAvailableShowUi() {
        binding.refreshLayout.isRefreshing = false
        dismissDialog()
        showToast(getString(R.string.please_check_internet_and_try_again))
    }

    /**
     * Stops location fixes and cancels job before the base teardown, so coroutines under job no
     * longer touch the views.
     */
    override fun onDestroy() {
        stopLocationUpdates()
        job.cancel()
        super.onDestroy()
    }


}
