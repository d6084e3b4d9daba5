/*
 * Retrofit declarations for the three session endpoints, each posting a LoginResponse body, and
 * for the status endpoint; IntroClient builds the implementation.
 */
package pt.galp.android.zenvolio.intro;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Status;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

public interface IntroWebService {

    @POST("sessions/facebook")
    Call<BaseModel<LoginResponse>> loginFacebookV3(@Body LoginResponse body);

    @POST("sessions/google")
    Call<BaseModel<LoginResponse>> loginGoogleV3(@Body LoginResponse body);

    @POST("sessions/galpid")
    Call<BaseModel<LoginResponse>> loginGalpID(@Body LoginResponse body);

    /**
     * Returns an Observable so callers choose schedulers; SplashActivity passes its UTC offset as
     * time_offset.
     */
    @GET("status")
    Observable<BaseModel<Status>> getAppVersion(@Query("time_offset") String time_offset);

}
