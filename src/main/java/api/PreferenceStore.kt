/*
 * A Retrofit interface that posts one feedback answer set as a URL-encoded form.
 */
package api

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The feedback form service: one form post per feedback, its base URL network.ApiBaseUrls.feedbackForm. */
interface PreferenceStore {
    /**
     * Each parameter becomes one form field under the name shown, and Retrofit omits a field whose
     * value is null. Nothing is sent until the returned Call is executed or enqueued, and its Unit
     * body carries no data.
     */
    @FormUrlEncoded
    @POST("forms/feedback/formResponse")
    fun sendFeedback(
        @Field("rating") rating: String?,
        @Field("app_crash") appCrash: String?,
        @Field("app_stuck") appStuck: String?,
        @Field("map_not_working") mapNotWorking: String?,
        @Field("sensors_not_working") sensorsNotWorking: String?,
        @Field("live_location_not_working") liveLocationNotWorking: String?,
        @Field("live_cameras_not_working") liveCamerasNotWorking: String?,
        @Field("too_many_ads") tooManyAds: String?,
        @Field("problem") problem: String?,
        @Field("version") version: String?
    ): Call<Unit>
}
