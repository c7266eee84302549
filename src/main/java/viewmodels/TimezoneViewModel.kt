/*
 * Builds the device's region/city timezones once on a background coroutine and publishes them
 * through a StateFlow. search then republishes either the full list or a case-insensitive match on
 * name, id or standard name. Until the build finishes, both the flow and any search give an empty
 * list.
 */
package viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import obraro.liveearthcam.livestreetview.data.model.TimezoneModel

/**
 * The timezones the add-timezone screen offers: every region/city zone of the device, named by
 * its city, with its standard name; [search] narrows them by name, id or standard.
 */
open class TimezoneViewModel : ViewModel() {
    private var all: List<TimezoneModel> = emptyList()
    private val _timezones = MutableStateFlow<List<TimezoneModel>>(emptyList())
    val timezones: StateFlow<List<TimezoneModel>> = _timezones

    init {
        viewModelScope.launch(Dispatchers.Default) {
            // Ids without a slash and all Etc/ ids are dropped; "America/New_York" becomes the
            // name "New York", and the list is sorted by that name.
            all = TimeZone.getAvailableIDs().filter { '/' in it && !it.startsWith("Etc/") }.map { id ->
                TimezoneModel(
                    timezoneId = id,
                    name = id.substringAfterLast('/').replace('_', ' '),
                    timezoneStandard = TimeZone.getTimeZone(id).getDisplayName(Locale.getDefault())
                )
            }.sortedBy { it.name }
            _timezones.value = all
        }
    }

    fun search(query: String) {
        // A blank query, including one of spaces only, restores the full list.
        _timezones.value = if (query.isBlank()) all else all.filter {
            it.name.contains(query, true) || it.timezoneId.contains(query, true) ||
                it.timezoneStandard.contains(query, true)
        }
    }
}
