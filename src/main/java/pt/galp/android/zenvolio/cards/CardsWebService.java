/*
 * Retrofit interface for the discount card endpoints; each method returns an RxJava Observable of
 * a BaseModel wrapper. The two reads use GET with query parameters for the card number and the
 * time offset. Favourite adds and card inserts use POST with a request body. Favourite removal and
 * card deletion declare DELETE through the HTTP annotation so the request can carry the same kind
 * of body.
 */
package pt.galp.android.zenvolio.cards;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.CardInsert;
import pt.galp.android.zenvolio.models.Cards;
import pt.galp.android.zenvolio.models.DeleteCards;
import pt.galp.android.zenvolio.models.Favourite;
import pt.galp.android.zenvolio.models.TermsAndConditions;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

interface CardsWebService {

    @GET("discountCards/termsAndConditions")
    Observable<BaseModel<TermsAndConditions>> getTermsAndConditions(
            @Query("card_number") String cardNumber,
            @Query("time_offset") String timeZone);

    @GET("discountCards/list")
    Observable<BaseModel<ArrayList<Cards>>> getCardsList(
            @Query("time_offset") String timeZone
    );

    @POST("discountCards/Favorite")
    Observable<BaseModel<Favourite>> addFavourite(
            @Body Favourite data
    );

    /**
     * The HTTP annotation with hasBody is used because Retrofit's plain DELETE annotation does not
     * allow a request body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "discountCards/Favorite")
    Observable<BaseModel<Favourite>> removeFavourite(
            @Body Favourite data
    );

    @HTTP(hasBody = true, method = "DELETE", path = "discountCards/delete")
    Observable<BaseModel<DeleteCards>> removeCard(
            @Body DeleteCards data
    );

    @POST("discountCards/new")
    Observable<BaseModel<Cards>> insertCard(
            @Body CardInsert data
    );
}
