/*
 * Declares the social endpoints as a Retrofit interface whose implementation the adapter builds in
 * SocialClient: three ways to redeem a promo code and two lookups for share text.
 */
package zenvolio.social;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.MessageModel;
import pt.galp.android.zenvolio.models.PromoCode;
import pt.galp.android.zenvolio.models.PromoCodesUserModel;
import pt.galp.android.zenvolio.models.User;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface SocialWebService {

    /**
     * Submits a promo code.
     *
     * @param promoCode The promo code value.
     * @param fields    The fields to return.
     * @return Call
     */
    @FormUrlEncoded
    @PUT("users/me/redeem")
    Call<BaseModel<User>> submitPromoCode(@Field("code") String promoCode, @Field("fields") String fields);
    /**
     * Uses the same path as submitPromoCodeNewV3, but sends form fields carrying only the code and
     * fields.
     */
    @FormUrlEncoded
    @PUT("users/me/redeem/new")
    Call<BaseModel<PromoCode>> submitPromoCodeNew(@Field("code") String promoCode, @Field("fields") String fields);

    /**
     * Sends the whole PromoCode as the request body, serialized by the adapter's converter;
     * PromoCodeFragment uses this variant.
     */
    @PUT("users/me/redeem/new")
    Call<BaseModel<PromoCode>> submitPromoCodeNewV3(@Body PromoCode promoCode);

    /**
     * The fields query selects which parts of the invite data are returned.
     */
    @GET("invite/friends")
    Call<BaseModel<PromoCodesUserModel>> getFriendShareInfo(@Query("fields") String fields);

    @GET("app/share")
    Call<BaseModel<MessageModel>> getSharePromocodeText();
}
