/*
 * Declares the HTTP GET endpoints for vouchers, offers and campaigns, with each path relative to
 * the API base URL and each argument sent as a named query parameter. Every response is wrapped in
 * BaseModel. The two user-voucher-history methods return Retrofit Call objects, which the caller
 * must execute or enqueue. The offers, campaigns and all-vouchers methods return RxJava
 * Observables, which need an Rx call adapter on the Retrofit instance.
 */
package zenvolio.promos;

import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Offerts;
import pt.galp.android.zenvolio.models.Promotion;
import pt.galp.android.zenvolio.models.UsedVouchers;
import pt.galp.android.zenvolio.models.Voucher;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface PromosWebService {

    /**
     * Returns one page of used vouchers. page_size and page_number are primitive ints, so both are
     * always sent, along with the app identification fields.
     */
    @GET("users/me/vouchers/used")
    Call<BaseModel<UsedVouchers>> getUsedVouchers(@Query("bundle") String bundle,
                                                  @Query("version") String appVersion,
                                                  @Query("version_code") String versionCode,
                                                  @Query("platform") String ostype,
                                                  @Query("page_size") int pageSize,
                                                  @Query("page_number") int pageNumber);

    @GET("users/me/vouchers/social")
    Call<BaseModel<List<Voucher>>> getSocialVouchers(@Query("resolution") String resolutionRatio,
                                                     @Query("time_offset") String timeZoneOffset);

    /**
     * Offers and campaigns take the same three parameters: resolution, fields and time offset.
     */
    @GET("offers")
    Observable<BaseModel<List<Offerts>>> getOffers(@Query("resolution") String resolutionRatio,
                                                   @Query("fields") String fields,
                                                   @Query("time_offset") String timeZoneOffset);

    @GET("campaigns")
    Observable<BaseModel<List<Promotion>>> getPromotions(@Query("resolution") String resolutionRatio,
                                                         @Query("fields") String fields,
                                                         @Query("time_offset") String timeZoneOffset);

    /**
     * Unlike the social voucher call, this one sends only the time zone offset.
     */
    @GET("users/me/vouchers/all")
    Observable<BaseModel<List<Voucher>>> getAllVouchers(@Query("time_offset") String timeZoneOffset);


}
