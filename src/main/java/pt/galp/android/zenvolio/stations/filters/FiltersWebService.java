/*
 * Retrofit interface: getFilters sends a GET to stations/filters with the fields query and returns
 * the wrapped filter models.
 */
package pt.galp.android.zenvolio.stations.filters;

import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.FiltersModel;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FiltersWebService {

    @GET("stations/filters")
    Call<BaseModel<List<FiltersModel>>> getFilters(@Query("fields") String fields);
}
