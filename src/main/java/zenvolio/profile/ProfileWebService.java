/*
 * Declares the Retrofit endpoints for the signed-in user's profile, city lookups, logout and
 * consent. Retrofit generates the implementation, and each method returns a Call that the caller
 * executes or enqueues. Every response is wrapped in BaseModel. Four methods target PUT users/me:
 * two send a whole User as the JSON body, and two send form fields.
 */
package zenvolio.profile;

import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.CityPostal;
import pt.galp.android.zenvolio.models.Consent;
import pt.galp.android.zenvolio.models.ConsentResult;
import pt.galp.android.zenvolio.models.User;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface ProfileWebService {

    @PUT("users/me")
    Call<BaseModel<User>> updateUserV3Image(@Body User user);

    @GET("geo/cities")
    Call<BaseModel<List<City>>> getCities(@Query("country_code") String country_code);

    @GET("geo/locationByPostalCode")
    Call<BaseModel<CityPostal>> getLocalByPostalCode(@Query("postal_code") String postal_code);

    /**
     * Form-encoded update without an image. Each parameter becomes a named form field, and no time
     * offset is sent.
     */
    @FormUrlEncoded
    @PUT("users/me")
    Call<BaseModel<User>> updateUser(@Field("email") String email
            , @Field("full_name") String name
            , @Field("gender") String gender
            , @Field("birthday") String birthday
            , @Field("city") String city
            , @Field("resolution") String screen_resolution
            , @Field("fields") String fields
    );

    /**
     * Has the same path as the overload above, plus the image as the profile_image[base64] form
     * field. time_offset goes in the URL query string, not the form body.
     */
    @FormUrlEncoded
    @PUT("users/me")
    Call<BaseModel<User>> updateUser(@Field("email") String email
            , @Field("full_name") String name
            , @Field("profile_image[base64]") String image
            , @Field("gender") String gender
            , @Field("birthday") String birthday
            , @Field("city") String city
            , @Field("resolution") String screen_resolution
            , @Field("fields") String fields
            , @Query("time_offset") String time_offset
    );

    @PUT("users/me")
    Call<BaseModel<User>> updateUserV3(
            @Body User user);

    /**
     * Reads the current user; resolution, field list and time offset are all passed as query
     * parameters.
     */
    @GET("users/me")
    Call<BaseModel<User>> getUser(@Query("resolution") String resolution, @Query("fields") String fields, @Query("time_offset") String timeOffset);

    /**
     * Retrofit's DELETE annotation takes no body, so the generic HTTP annotation with hasBody =
     * true is used; logoutV3 below depends on this to send the User.
     */
    @HTTP(method = "DELETE", path = "sessions/logout", hasBody = true)
    Call<BaseModel<User>> logout();

    @HTTP(method = "DELETE", path = "sessions/logout", hasBody = true)
    Call<BaseModel<User>> logoutV3(@Body User user);

    @PUT("users/me/consent")
    Call<BaseModel<ConsentResult>> updateConsent(@Body Consent consent);

}
