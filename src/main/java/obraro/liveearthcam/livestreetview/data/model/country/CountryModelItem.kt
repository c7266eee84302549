package obraro.liveearthcam.livestreetview.data.model.country

import org.json.JSONArray
import org.json.JSONObject

/**
 * One country of assets/countries.json as CountryRepository reads it. [countryCode] is the
 * three-letter code the border lists name; [callingCode] the dialling prefix. [viewType] marks
 * list rows: 1 a letter header (with [totalCountries] on the first), 2 the ad row, else a country.
 */
data class CountryModelItem(
    val area: Double,
    val borders: JSONArray?,
    val capital: JSONArray?,
    val capitalInfo: JSONObject?,
    val currencies: JSONObject?,
    val demonyms: JSONObject?,
    val flag: String?,
    val languages: JSONObject?,
    val latlng: JSONArray?,
    var name: String,
    val population: Int?,
    val postalCode: JSONObject?,
    val region: String?,
    val status: String?,
    val timezones: JSONArray?,
    val callingCode: String?,
    val countryCode: String?,
    val cca2: String?,
    var viewType: Int = 0,
    var totalCountries: Int = 0
)
