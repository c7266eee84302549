/*
 * Retrofit call to the Google Routes computeRoutes endpoint. The API key is sent with each call as
 * a header, and the field mask limits the response to leg duration, distance and steps plus the
 * route polyline.
 */
package obraro.liveearthcam.livestreetview.data.response;

import obraro.liveearthcam.livestreetview.data.model.RoutesRequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GoogleDirectionsApi {
    @POST("directions/v2:computeRoutes")
    @Headers({"Content-Type: application/json", "X-Goog-FieldMask: routes.legs.duration,routes.legs.distanceMeters,routes.legs.steps,routes.polyline.encodedPolyline"})
    Call<GoogleDirectionsResponse> computeRoutes(@Header("X-Goog-Api-Key") String str, @Body RoutesRequestBody routesRequestBody);
}
