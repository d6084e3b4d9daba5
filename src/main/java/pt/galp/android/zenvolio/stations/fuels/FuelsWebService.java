/*
 * Retrofit interface created on ApiManager's adapter: getFuelsInfo requests the fuels path with
 * the given fields query, and callUrl requests the adapter's root path and returns the raw
 * response body.
 */
package pt.galp.android.zenvolio.stations.fuels;

import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.FuelInfo;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FuelsWebService
{
    @GET("fuels")
    Call<BaseModel<ArrayList<FuelInfo>>> getFuelsInfo(@Query("fields") String fields);

    @GET("/")
    Call<ResponseBody> callUrl();
}
