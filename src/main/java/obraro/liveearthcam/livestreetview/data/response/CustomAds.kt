/*
 * Keeps separate AdsList lists for debug and release; each defaults to empty.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

@Keep
data class CustomAds(
    val debug: List<AdsList> = emptyList(),
    val release: List<AdsList> = emptyList()
)
