/*
 * Holds a show flag and an integer discount; absent keys keep false and 0.
 */
package obraro.liveearthcam.livestreetview.data.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DialogWithDiscount(
    @SerializedName("show")
    val show: Boolean = false,
    @SerializedName("discount")
    val discount: Int = 0
)
