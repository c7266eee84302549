package app.data.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.data.model.BorderCountryModel
import org.json.JSONArray
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import app.dashboard.pricing.CountryRepository
import app.dashboard.pricing.RemoteConfigRepository

class CountriesViewModel(
    val repository: CountryRepository,
    val favoritesRepository: RemoteConfigRepository
) : ViewModel() {


    // Countries Data Flow
    val countriesFlow = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val countries: StateFlow<DataStatus> = countriesFlow

    // Border Countries Data Flow
    val bordersFlow = MutableStateFlow<DataStatus>(DataStatus.Neutral)
    val borders: StateFlow<DataStatus> = bordersFlow

    /** The names and flags of the last looked-up border countries. */
    val borderCountryNames: Flow<List<BorderCountryModel>> =
        bordersFlow.filterIsInstance<DataStatus.BorderCountries>().map { it.data }

    private val _statusLiveData = MutableLiveData<Any?>()

    /** The list screen's native ad; null when a load failed. */
    val nativeAdLiveData = MutableLiveData<NativeAd?>()
    var isNativeAdLoading = false

    /**
     * Loads all countries: Loading first, then the list grouped by letter, or the failure
     * (the parts LoadingCollector, CountriesCollector and CountriesErrorHandler stand for).
     */
    suspend fun loadCountries() {
        flow { emit(repository.getCountries()) }
            .onStart { countriesFlow.value = DataStatus.Loading }
            .catch { countriesFlow.value = DataStatus.Failure(it) }
            .collect { countriesFlow.value = DataStatus.Countries(groupByLetter(this, it)) }
    }

    /** Lists the countries whose name starts with the query; an empty query lists all. */
    fun filter(query: String, context: Context) {
        viewModelScope.launch(Dispatchers.IO) { CountrySearchJob(this@CountriesViewModel, query, context).execute() }
    }

    /** Looks up the countries with the given three-letter codes, off the main thread. */
    fun getBorderCountries(codes: JSONArray) {
        viewModelScope.launch(Dispatchers.IO) { BorderCountriesJob(this@CountriesViewModel, codes).execute() }
    }

    companion object {
        /** Inserts a header item before each run of countries sharing an initial letter. */
        @JvmStatic
        fun groupByLetter(
            country: CountriesViewModel,
            items: List<CountryModelItem>
        ): ArrayList<CountryModelItem> {
            // A new list is returned; the input list and its items are never changed.
            val items2 = ArrayList<CountryModelItem>()
            try {
                // The underscore start value makes the first item always open a header unless a
                // name begins with underscore.
                var firstChar = '_'
                for (item in items) {
                    // An empty name throws here, and the catch returns the items gathered so far.
                    val c = item.name[0]
                    if (firstChar != c) {
                        firstChar = c
                        // The header is a copy of the first item of its run, renamed to the letter
                        // and marked as view type 1 so the list can draw it apart.
                        val item2 = item.copy()
                        item2.name = c.toString()
                        item2.viewType = 1
                        // Each header carries the count of the whole input, not of its own run.
                        item2.totalCountries = items.size
                        items2.add(item2)
                    }
                    items2.add(item)
                }
            } catch (e: Exception) {
            }
            return items2
        }
    }
}
