/*
 * Immutable value pairing a postal code format string with its regex source text.
 */
package obraro.liveearthcam.livestreetview.data.model.country

data class PostalCode(
    val format: String,
    val regex: String
)
