/*
 * Retrofit interface for the nearby-stations GET request, returned as an RxJava Observable.
 */
package zenvolio.nearest_stations;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Station;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

interface NearestStationsWebService {

    /**
     * Each argument becomes a query parameter, named as in its annotation.
     */
    @GET("stations/nearbyStations")
    Observable<BaseModel<ArrayList<Station>>> getNearestStations(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("fields") String fields, @Query("time_offset") String timeOffset);
}
