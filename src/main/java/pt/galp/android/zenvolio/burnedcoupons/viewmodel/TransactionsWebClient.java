/*
 * Lazily creates a single TransactionsWebService from ApiManager's adapter and returns that same
 * instance on later calls. Synchronization stops two concurrent first calls from each creating
 * one.
 */
package pt.galp.android.zenvolio.burnedcoupons.viewmodel;

import pt.galp.android.zenvolio.api.ApiManager;

public class TransactionsWebClient {
    private static TransactionsWebService sInstance = null ;

    public static synchronized TransactionsWebService getInstance() {
        if ( sInstance == null ) {
            sInstance =  ApiManager.getAdapter().create( TransactionsWebService.class);
        }
        return sInstance ;
    }

}
