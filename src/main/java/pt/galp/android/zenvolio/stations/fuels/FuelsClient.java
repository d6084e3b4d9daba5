/*
 * Lazily creates one shared FuelsWebService from ApiManager's adapter, guarded by the class lock.
 * Whichever getter runs first fixes the instance, so getInstanceBaseUrl's baseUrl has no effect
 * once an instance exists.
 */
package pt.galp.android.zenvolio.stations.fuels;

import pt.galp.android.zenvolio.api.ApiManager;

public class FuelsClient {

    private static FuelsWebService sInstance;

    private FuelsClient() {
    }

    public static synchronized FuelsWebService getInstance() {
        if (null == sInstance) {
            sInstance = ApiManager.getAdapter().create(FuelsWebService.class);
        }
        return sInstance;
    }

    public static synchronized FuelsWebService getInstanceBaseUrl(String baseUrl) {
        if (null == sInstance) {
            sInstance = ApiManager.getAdapter(baseUrl).create(FuelsWebService.class);
        }
        return sInstance;
    }

}
