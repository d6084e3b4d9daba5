/*
 * Declares two Retrofit calls to the Maps directions endpoint, both fixed to driving mode by the
 * query in the path; the longer overload also sends traffic_model and departure_time.
 */
package pt.galp.android.zenvolio.api;

import pt.galp.android.zenvolio.models.DirectionsResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface GoogleMapsWebService {
    @GET("maps/api/directions/json?mode=driving")
    Call<DirectionsResponse> getDirections(@Query("origin") String origin,
                                                    @Query("destination") String destination,
                                                    @Query("traffic_model") String trafficModel,
                                                    @Query("departure_time") String departureTime,
                                                    @Query("key") String key,
                                                    @Query("language") String language);

    @GET("maps/api/directions/json?mode=driving")
    Call<DirectionsResponse> getDirections(@Query("origin") String origin,
                                                    @Query("destination") String destination,
                                                    @Query("key") String key,
                                                    @Query("language") String language);
}
