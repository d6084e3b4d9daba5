/*
 * Retrofit service whose GET on status the maintenance screen uses to check availability.
 */
package pt.galp.android.zenvolio.maintenance.api;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.events.SimpleResult;

import retrofit.Call;
import retrofit.http.GET;

public interface MaintenanceWebService {
    @GET("status")
    Call<BaseModel<SimpleResult>> getStatus();
}
