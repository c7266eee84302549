/*
 * Reads the bundled asset countries.json, turns each JSON object in its top-level array into a
 * CountryModelItem, sorts the list by name and keeps it in memory. Each field is read in its own
 * try, so a missing or mistyped key gives that field a fallback (0.0 for area, an empty string for
 * name, null for the rest) and the country is still added. The instance getter loads on first use
 * and returns the cached list afterwards. getCountries simply returns what instance returns.
 */
package app.dashboard.pricing

import android.content.Context
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import org.json.JSONArray
import org.json.JSONObject

class CountryRepository(private val context: Context) {
    /**
     * Cached list, null until a parse finishes. A parse that throws leaves this null, so the next
     * access reads the asset again. A parse that succeeds is cached even if the list is empty.
     */
    private var countries: ArrayList<CountryModelItem>? = null

    private fun loadCountries(): ArrayList<CountryModelItem> {
        // Opening and reading the asset sit outside the try below. A missing file therefore throws
        // out of loadCountries instead of producing an empty list.
        val inputStream = context.assets.open("countries.json")
        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        val json = String(buffer, Charsets.UTF_8)
        try {
            val countries = ArrayList<CountryModelItem>()
            val arr = JSONArray(json)
            // The range excludes its end, so the indices run from 0 to length minus 1. An empty
            // array adds nothing.
            for (i in 0..<arr.length()) {
                val c = arr.getJSONObject(i)
                val areaValue: Double = try {
                    c.getDouble("area")
                } catch (e: Exception) {
                    0.0
                }
                val bordersValue: JSONArray? = try {
                    c.getJSONArray("borders")
                } catch (e: Exception) {
                    null
                }
                val capitalValue: JSONArray? = try {
                    c.getJSONArray("capital")
                } catch (e: Exception) {
                    null
                }
                val capitalInfoValue: JSONObject? = try {
                    c.getJSONObject("capitalInfo")
                } catch (e: Exception) {
                    null
                }
                val currenciesValue: JSONObject? = try {
                    c.getJSONObject("currencies")
                } catch (e: Exception) {
                    null
                }
                val demonymsValue: JSONObject? = try {
                    c.getJSONObject("demonyms")
                } catch (e: Exception) {
                    null
                }
                val flagsValue: String? = try {
                    c.getJSONObject("flags").getString("png")
                } catch (e: Exception) {
                    null
                }
                val languagesValue: JSONObject? = try {
                    c.getJSONObject("languages")
                } catch (e: Exception) {
                    null
                }
                val latlngValue: JSONArray? = try {
                    c.getJSONArray("latlng")
                } catch (e: Exception) {
                    null
                }
                // The name is trimmed, and an empty string stands in when it is missing. Those
                // entries sort to the front of the list.
                val nameValue: String = try {
                    c.getJSONObject("name").getString("common").trim()
                } catch (e: Exception) {
                    ""
                }
                val populationValue: Int? = try {
                    c.getInt("population")
                } catch (e: Exception) {
                    null
                }
                val postalCodeValue: JSONObject? = try {
                    c.getJSONObject("postalCode")
                } catch (e: Exception) {
                    null
                }
                val regionValue: String? = try {
                    c.getString("region")
                } catch (e: Exception) {
                    null
                }
                val statusValue: String? = try {
                    c.getString("status")
                } catch (e: Exception) {
                    null
                }
                val timezonesValue: JSONArray? = try {
                    c.getJSONArray("timezones")
                } catch (e: Exception) {
                    null
                }
                // Joins root with the first element of suffixes. For example, root "+1" and
                // suffixes ["23"] give "+123". A missing root or suffixes, or an empty suffixes
                // array (get(0) throws), gives null.
                val idd: String? = try {
                    val idd = c.getJSONObject("idd")
                    val root = idd.getString("root")
                    val suffix = idd.getJSONArray("suffixes").get(0)
                    root + suffix
                } catch (e: Exception) {
                    null
                }
                val cca3: String? = try {
                    c.getString("cca3").toString()
                } catch (e: Exception) {
                    null
                }
                val cca2: String? = try {
                    c.getString("cca2").toString()
                } catch (e: Exception) {
                    null
                }
                countries.add(
                    CountryModelItem(
                        areaValue,
                        bordersValue,
                        capitalValue,
                        capitalInfoValue,
                        currenciesValue,
                        demonymsValue,
                        flagsValue,
                        languagesValue,
                        latlngValue,
                        nameValue,
                        populationValue,
                        postalCodeValue,
                        regionValue,
                        statusValue,
                        timezonesValue,
                        idd,
                        cca3,
                        cca2
                    )
                )
            }

            // Sorts by name ascending in case-sensitive natural string order.
            if (countries.size > 1) {
                countries.sortWith(compareBy { it.name })
            }
            this.countries = countries
            return countries
        } catch (e: Exception) {
            return ArrayList<CountryModelItem>()
        }
    }

    /**
     * Returns the same cached ArrayList object on each read after a successful load. Changes a
     * caller makes to it are therefore seen by later callers.
     */
    val instance: ArrayList<CountryModelItem>
        get() = countries ?: loadCountries()

    fun getCountries(): ArrayList<CountryModelItem> = instance
}
