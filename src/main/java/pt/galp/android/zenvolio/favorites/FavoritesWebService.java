/*
 * Declares the favourites REST endpoints as a Retrofit interface, whose implementation
 * FavoritesClient creates from the shared adapter. The favourites read uses a plain Call, while
 * the two sync variants return an RxJava Observable. Add and remove each come in two forms against
 * the same station path, and the V3 forms send a FavResult body with session and app details.
 */
package pt.galp.android.zenvolio.favorites;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.Station;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;

import rx.Observable;

/**
 * Favorites web service endpoints
 */
public interface FavoritesWebService {

    /**
     * Gets all favorites
     */
    @GET("favorites")
    Call<BaseModel<List<Station>>> getFavorites();

    /**
     * Sends the favourite IDs and a fields selector as form fields, and receives a station list.
     */
    @FormUrlEncoded
    @PUT("users/me/favs")
    Observable<BaseModel<ArrayList<Station>>> putFavsAndSync(@Field("fields") String fields,
                                                             @Field("favs") String favIdsString);

    /**
     * Same endpoint as the form variant, but serialises a Station as the request body.
     */
    @PUT("users/me/favs")
    Observable<BaseModel<ArrayList<Station>>> putFavsAndSyncV3(@Body Station favs);

    /**
     * Adds a favourite
     */
    @POST("stations/{station_id}/fav")
    Call<BaseModel<FavResult>> addFavorite(@Path("station_id") String station_id);

    /**
     * Adds a favourite
     */
    @POST("stations/{station_id}/fav")
    Call<BaseModel<FavResult>> addFavoriteV3(@Path("station_id") String station_id,
                                             @Body FavResult favoriteData);

    /**
     * Removes a favourite
     */
    @HTTP(method = "DELETE", path = "stations/{station_id}/fav", hasBody = true)
    Call<BaseModel<FavResult>> removeFavorite(@Path("station_id") String station_id);

    /**
     * Removes a favourite
     */
    @HTTP(method = "DELETE", path = "stations/{station_id}/fav", hasBody = true)
    Call<BaseModel<FavResult>> removeFavoriteV3(@Path("station_id") String station_id,
                                                @Body FavResult cardData);

}
