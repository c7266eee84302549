/*
 * Holds one feature's count, read from the "count" key; it is 0 when absent.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class IapFeature(
    @SerializedName("count") val count: Int = 0,
)
