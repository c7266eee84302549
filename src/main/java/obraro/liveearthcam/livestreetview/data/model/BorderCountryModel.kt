/*
 * Holds a country's name and an optional flag value.
 */
package obraro.liveearthcam.livestreetview.data.model

data class BorderCountryModel(
    var name: String,
    var flag: String?
)
