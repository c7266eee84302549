package obraro.liveearthcam.livestreetview.data.model

/**
 * Row of the `timezones` table.
 */
data class TimezoneModel(
    var id: Int = 0,
    var timezoneId: String = "",
    var name: String = "",
    var timezoneStandard: String = "",
    var flag: String? = null
)
