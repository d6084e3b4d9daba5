/*
 * Lazily creates one PromosWebService from ApiManager's Retrofit adapter and returns that same
 * instance on every call; synchronization means concurrent first calls create only one.
 */
package zenvolio.promos;

import pt.galp.android.zenvolio.api.ApiManager;

public class PromosClient {

    private static PromosWebService sInstance = null;

    private PromosClient() {
    }

    public static synchronized PromosWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(PromosWebService.class);
        }
        return sInstance;
    }

}
