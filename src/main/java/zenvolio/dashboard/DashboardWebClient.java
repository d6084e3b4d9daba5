/*
 * Declares the Retrofit GET dashboard endpoint, which returns an RxJava Observable of the wrapped
 * DashboardData; both overloads send fields and time_offset as query parameters.
 */
package zenvolio.dashboard;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.DashboardData;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface DashboardWebClient {

    @GET("dashboard")
    Observable<BaseModel<DashboardData>> getDashboardInfo(@Query("fields") String aFields, @Query("time_offset") String aTimeOffset);

    /**
     * Adds latitude and longitude as query parameters so the request carries a position.
     */
    @GET("dashboard")
    Observable<BaseModel<DashboardData>> getDashboardInfo(@Query("latitude") double aLatitude,
                                                          @Query("longitude") double aLongitude,
                                                          @Query("fields") String aFields,
                                                          @Query("time_offset") String aTimeOffset);

}
