/*
 * Holds a nullable list of Result entries and a nullable status string.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

@Keep
data class AltitudeNew(
val results: List<Result>?,
val status: String?
)
