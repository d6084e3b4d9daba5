/*
 * Retrofit declarations for the campaign endpoints: one detail GET returning an Observable, and
 * like and unlike calls returned as Call objects. Each action has one variant that sends a Like
 * body and one that sends no body.
 */
package zenvolio.promos.store;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Like;
import pt.galp.android.zenvolio.models.Promotion;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.HTTP;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

public interface StoreWebClient {

    @GET("campaigns/{id}")
    Observable<BaseModel<Promotion>> getWhereCampaigns(@Path("id") final int idDetail);

    @POST("campaigns/{id}/like")
    Call<BaseModel<Like>> likeCampaignV3(@Path("id") final String campaignId, @Body Like like);

    @POST("campaigns/{id}/like")
    Call<BaseModel<Like>> likeCampaign(@Path("id") final String campaignId);

    @HTTP(method = "DELETE", path = "campaigns/{id}/unlike", hasBody= true)
    Call<BaseModel<Like>> unlikeCampaignV3(@Path("id") final String campaignId, @Body Like like);

    @HTTP(method = "DELETE", path = "campaigns/{id}/unlike", hasBody= true)
    Call<BaseModel<Like>> unlikeCampaign(@Path("id") final String campaignId);

}
