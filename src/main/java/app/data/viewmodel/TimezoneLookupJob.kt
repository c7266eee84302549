/*
 * Finds a timezone by id in the Timezones list held by the source's countriesMutable and posts it,
 * or null when no id matches, to the given LiveData on the main thread. If that state holds no
 * timezones, nothing is posted at all.
 */
package app.data.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import obraro.liveearthcam.livestreetview.data.model.DataStatus
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel

class TimezoneLookupJob(
    val source: DataStatusViewModel,    /** View model whose state holds the loaded timezones. */
    val timezoneIdData: String,           /** Timezone identifier being requested. */
    val callbackData: MutableLiveData<TimezoneModel?>             /** State receiving the matched timezone, or null. */
) { suspend fun execute() {
        val currentStatus = source.countriesMutable.value
       if (currentStatus !is DataStatus.Timezones) return

        var timezone: TimezoneModel? = null
        for (item in currentStatus.data) {
            if (item.timezoneId == timezoneIdData) {
                timezone = item
                break
            }
        }

       // Setting LiveData.value is allowed only on the main thread, hence the switch.
       withContext(Dispatchers.Main) {
            callbackData.value = timezone
        }
    }
}
