/*
 * Holds one show flag; if the key is absent it stays false.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class Dialog(
    @SerializedName("show")
    val show: Boolean = false
)
