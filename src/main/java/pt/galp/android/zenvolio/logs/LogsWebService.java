/*
 * Retrofit service that POSTs a Logs body and returns a BaseModel wrapping Logs.
 */
package pt.galp.android.zenvolio.logs;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Logs;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.POST;

public interface LogsWebService {
    @POST("applicationLog/createApplicationLog")
    Call<BaseModel<Logs>> submitLogs(@Body Logs logs);
}
