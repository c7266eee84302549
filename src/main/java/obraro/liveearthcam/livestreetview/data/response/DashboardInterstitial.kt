/*
 * Maps a JSON object to one ShowAdDetails entry and three Boolean flags, each read from the
 * snake_case key in its annotation.
 */
package obraro.liveearthcam.livestreetview.data.response

import com.google.gson.annotations.SerializedName

/**
 * Only live_cams holds a nested object; the other three keys are read as plain booleans.
 */
data class DashboardInterstitial(@SerializedName("all_other")
                                 val all_other: Boolean,
                                 @SerializedName("distance_finder")
                                 val distance_finder: Boolean,
                                 @SerializedName("live_cams")
                                 val live_cams: ShowAdDetails,
                                 @SerializedName("live_satellite_view")
                                 val live_satellite_view: Boolean)
