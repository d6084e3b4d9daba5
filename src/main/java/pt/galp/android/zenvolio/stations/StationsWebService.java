package pt.galp.android.zenvolio.stations;

import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Evaluation;
import pt.galp.android.zenvolio.models.Station;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * Service for making calls to Stations API.
 */
public interface StationsWebService {

    /**
     * Provides a list of all stations.
     *
     * @param stationFields     the requested station fields
     * @param userTimeZoneOffset User timezone offset calculate in function of UTC
     * @return All stations list
     */

    @GET("stations")
    Observable<BaseModel<List<Station>>> getStations(@Query(value = "fields") String stationFields, @Query(value = "time_offset") String userTimeZoneOffset);

    /**
     * Provides the stations matching the given options and services.
     * @param stationFields -- fields of StationModel
     * @param stationOptions -- comma separated options
     * @param stationServices -- comma separated services
     * @param userTimeZoneOffset -- time
     * @return the filtered stations list
     */
    @GET("stations/query")
    Observable<BaseModel<List<Station>>> getFilteredStations(@Query(value = "fields") String stationFields,
                                            @Query(value = "options") String stationOptions,
                                            @Query(value = "services") String stationServices,
                                            @Query("time_offset") String userTimeZoneOffset);


    /**
     * Provides the details of a selected Station.
     *
     * @param stationId the station id
     * @param stationNullFields the requested station fields
     * @param userTimeZoneOffset User timezone offset calculate in function of UTC
     * @return a Station object
     */
    @GET("stations/{station_id}")
    Call<BaseModel<Station>> getStationDetails(@Path("station_id") String stationId, @Query(value = "fields") String stationNullFields, @Query("time_offset") String userTimeZoneOffset);


    /**
     * Provides the stations that match the query.
     *
     * @param query the search query
     * @return the stations that match the query passed
     */
    @GET("stations/search/{query}")
    Call<BaseModel<List<Station>>> searchStationsByQuery(@Path("query") String query);

    /**
     * Service used to evaluate station.
     *
     * @param stationId the station id
     * @param evaluation    the evaluation
     * @return a Evaluation object
     */
    @POST("stations/{station_id}/rating")
    Call<BaseModel<Evaluation>> evaluateStationV3(@Path("station_id") String stationId, @Body Evaluation evaluation);

    /**
     * Service used to evaluate station
     * @param stationId the station id
     * @param attendance the attendance
     * @param cleanness the cleanness
     * @param security the security
     * @return a Evaluation object
     */
    @FormUrlEncoded
    @POST("stations/{station_id}/rating")
    Call<BaseModel<Evaluation>> evaluateStation(@Path("station_id") String stationId,
                                     @Field("attendance") int attendance,
                                     @Field("cleanness") int cleanness,
                                     @Field("security") int security);

    /**
     * Service used to send reason to station evaluation
     * @param stationId the station id
     * @param evaluation the feedback
     * @return a Evaluation object
     */
    @POST("stations/{station_id}/rating/feedback")
    Call<BaseModel<Evaluation>> sendReasonV3(@Path("station_id") String stationId, @Body Evaluation evaluation);

    /**
     * Service used to send reason to station evaluation
     * @param stationId the station id
     * @param feedback the feedback
     * @return a Evaluation object
     */
    @FormUrlEncoded
    @POST("stations/{station_id}/rating/feedback")
    Call<BaseModel<Evaluation>> sendReason(@Path("station_id") String stationId,
                                          @Field("feedback") String feedback);
}
