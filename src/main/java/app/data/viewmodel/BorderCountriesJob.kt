/*
 * Turns a JSON array of country codes into the names and flags of the matching countries,
 * publishing Loading and then the BorderCountries result on the view model's bordersFlow. Codes
 * with no matching country are skipped, so the list can be shorter than the array or empty.
 */
package app.data.viewmodel

import obraro.liveearthcam.livestreetview.data.model.BorderCountryModel
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem
import org.json.JSONArray

class BorderCountriesJob(
    val viewModel: CountriesViewModel,                        /** View model managing the state. */
    val camsArray: JSONArray                 /** JSON array of neighbor country codes. */
) {
    suspend fun execute() {
        viewModel.bordersFlow.value = DataStatus.Loading

        val neighborCountries = ArrayList<BorderCountryModel>()
        val size = camsArray.length()
        val repository = viewModel.repository

        var j = 0
        while (j < size) {
            var match: CountryModelItem? = null
            // getCountries is called again for every code, and the first country whose code equals
            // the array entry is taken.
            for (country in repository.getCountries()) {
                if (country.countryCode == camsArray[j]) {
                    match = country
                    break
                }
            }

            if (match != null) {
                val neighbor = BorderCountryModel(match.name, match.flag)
                neighborCountries.add(neighbor)
            }

            j++
        }

        viewModel.bordersFlow.value = DataStatus.BorderCountries(neighborCountries)
    }
}
