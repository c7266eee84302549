package obraro.liveearthcam.livestreetview.data.model.country

import org.json.JSONArray
import org.json.JSONObject

/** One country of assets/countries.json, fields in the order the repository reads them. */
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
    val name: String,
    val population: Int?,
    val postalCode: JSONObject?,
    val region: String?,
    val status: String?,
    val timezones: JSONArray?,
    val idd: String?,
    val cca3: String?,
    val cca2: String?
)
