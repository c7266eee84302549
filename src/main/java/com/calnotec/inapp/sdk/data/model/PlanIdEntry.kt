/*
 * Gson-mapped plan entry holding an id plus an optional tag text, highlight flag and type string,
 * with every property given a default value.
 */
package com.calnotec.inapp.sdk.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PlanIdEntry(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("tag_text")
    val tagText: String? = null,
    @SerializedName("highlight")
    val highlight: Boolean = false,
    @SerializedName("type")
    val type: String? = null
) {
    companion object {
        const val TYPE_INAPP = "inapp"
        const val TYPE_SUB = "sub"
    }
    
    /**
     * Type matching ignores case, so "INAPP" counts; a null or other type makes both flags false,
     * and the entry is then neither explicitly in-app nor a subscription.
     */
    val isExplicitlyInApp: Boolean
        get() = type?.lowercase() == TYPE_INAPP
    
    val isExplicitlySubscription: Boolean
        get() = type?.lowercase() == TYPE_SUB
}
