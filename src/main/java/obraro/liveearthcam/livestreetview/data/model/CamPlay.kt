/*
 * Bundles a Context with one camera's id and nullable display details; favorite is stored as an
 * Int.
 */
package obraro.liveearthcam.livestreetview.data.model

import android.content.Context

data class CamPlay(
    val context: Context,
    val camId: String,
    val country: String?,
    val city: String?,
    val favorite: Int,
    val flagUrl: String?,
    val videoType: String?,
    val title: String?,
    val thumbLink: String?,
)
