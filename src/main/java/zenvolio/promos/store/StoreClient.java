/*
 * Lazily builds one shared StoreWebClient from ApiManager's adapter; synchronized so concurrent
 * first calls cannot create two.
 */
package zenvolio.promos.store;

import pt.galp.android.zenvolio.api.ApiManager;

public class StoreClient {

    private static StoreWebClient sInstance;

    public static synchronized StoreWebClient getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(StoreWebClient.class);
        }
        return sInstance;
    }
}
