/*
 * Provides two flows: the stored clocks straight from the DAO, and a one-shot list built from
 * every country's timezone ids.
 */
package app.dashboard.pricing

import app.cam.storage.TimezoneDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel
import java.util.TimeZone

/** The world clock's data: the clocks the user added (Room), and every timezone of the countries list. */
class ReviewManager(val timezoneDao: TimezoneDao, val countryRepository: CountryRepository) {
    fun getFlow(): Flow<List<TimezoneModel>> = timezoneDao.getTimezones()

    /** One entry per timezone id of each country, named by its city part, with the zone's standard name and the country's flag. */
    fun getTimezoneList(): Flow<List<TimezoneModel>> = flow {
        // The list is rebuilt on each collection and emitted once.
        val list = ArrayList<TimezoneModel>()
        for (country in countryRepository.getCountries()) {
            // Countries without timezones are skipped, as are empty ids; a zone shared by two
            // countries appears twice, once with each flag.
            val ids = country.timezones ?: continue
            for (i in 0 until ids.length()) {
                val id = ids.optString(i)
                if (id.isEmpty()) continue
                // For example, America/Argentina/Buenos_Aires is named Buenos Aires; an id that
                // TimeZone does not know gets GMT's display name.
                list += TimezoneModel(
                    timezoneId = id,
                    name = id.substringAfterLast('/').replace('_', ' '),
                    timezoneStandard = TimeZone.getTimeZone(id).getDisplayName(false, TimeZone.LONG),
                    flag = country.flag
                )
            }
        }
        emit(list)
    }
}
