/*
 * Holds one response payload: text fields, camera lists per category, camera packs, buy-all data
 * and country flags. Every category list has the element type CamerasObject, so items from any
 * category can be handled the same way.
 */
package obraro.liveearthcam.livestreetview.data.response

/**
 * Each field is a nullable var whose default is an empty string, an empty list or BuyAll(), so
 * callers must still check for null.
 */
data class LiveCamsData(
    var offlinecamzero: String? = "",
    var offlinecamone: String? = "",
    var featuredtext: String? = "",
    var current_buy_all: String? = "",
    var free_offering: List<CamerasObject>? = listOf(),
    var camera_packs: List<CameraPack>? = listOf(),
    var ratingalert: String? = "",
    var buy_all: BuyAll? = BuyAll(),
    var featured: List<CamerasObject>? = listOf(),
    var beach: List<CamerasObject>? = listOf(),
    var cities: List<CamerasObject>? = listOf(),
    var hotel: List<CamerasObject>? = listOf(),
    var nature: List<CamerasObject>? = listOf(),
    var transport: List<CamerasObject>? = listOf(),
    var town: List<CamerasObject>? = listOf(),
    var space: List<CamerasObject>? = listOf(),
    var games: List<CamerasObject>? = listOf(),
    var zoo: List<CamerasObject>? = listOf(),
    var country_flags: List<CountryflagsObject>? = listOf()
)
