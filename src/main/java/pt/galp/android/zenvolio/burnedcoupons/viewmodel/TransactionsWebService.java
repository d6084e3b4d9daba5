/*
 * Retrofit interface for the transactions endpoints. Each method returns an RxJava Observable of a
 * BaseModel-wrapped body and sends the session token as the access_token query parameter. Both
 * getTransactions overloads call the same path, and the second adds an item_id filter.
 * dashboard/aggregateResume supplies the summary used for discount types.
 */
package pt.galp.android.zenvolio.burnedcoupons.viewmodel;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.models.Transactions;
import pt.galp.android.zenvolio.models.TransactionsResume;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

interface TransactionsWebService {
    @GET("dashboard/transactions")
    Observable<BaseModel<Transactions>> getTransactions(@Query("page_number") int pageNumber, @Query("page_size") int pageSize ,
                                                        @Query("access_token") String accessToken);

    @GET("dashboard/transactions")
    Observable<BaseModel<Transactions>> getTransactions(@Query("item_id") int discountTypeId, @Query("page_number") int pageNumber, @Query("page_size") int pageSize ,
                                                        @Query("access_token") String accessToken);

    @GET("dashboard/aggregateResume")
    Observable<BaseModel<TransactionsResume>> getTransactionsResume(@Query("access_token") String accessToken);



}
