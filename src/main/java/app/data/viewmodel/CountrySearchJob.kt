/*
 * Keeps the repository's countries whose name starts with the prefix, ignoring case, and publishes
 * them grouped by initial letter as Countries on the owner's countriesFlow. An empty prefix
 * matches every name. When nothing matches, a toast is shown and an empty grouped list is still
 * published, which replaces the previous list.
 */
package app.data.viewmodel

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.R
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.country.CountryModelItem

class CountrySearchJob(
    val owner: CountriesViewModel,                    /** View model holding the countries. */
    val prefix: String,               /** Text matched against country names, ignoring case. */
    val source: Context             /** Context used on the main thread when nothing matches. */
) {
    suspend fun execute() {
        val repository = owner.repository
        val options = repository.getCountries()
        val filteredItems = ArrayList<CountryModelItem>()

        for (country in options) {
            val name = country.name
            if (name.startsWith(prefix, true)) {
                filteredItems.add(country)
            }
        }

        // A toast must be shown on the main thread, and execute runs on the IO dispatcher when
        // started from filter, hence the switch.
        if (filteredItems.isEmpty()) {
            withContext(Dispatchers.Main) {
                Toast.makeText(source, R.string.no_country_found, Toast.LENGTH_SHORT).show()
            }
        }

        val countriesFlow = owner.countriesFlow
        val groupedCountries = CountriesViewModel.groupByLetter(
            owner,
            filteredItems
        )
        countriesFlow.value = DataStatus.Countries(
            groupedCountries
        )
    }
}
