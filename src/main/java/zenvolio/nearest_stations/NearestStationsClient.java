/*
 * Lazily creates and caches one NearestStationsWebService proxy from the ApiManager adapter.
 */
package zenvolio.nearest_stations;

import pt.galp.android.zenvolio.api.ApiManager;

public class NearestStationsClient {
    private static NearestStationsWebService sInstance;

    /**
     * Synchronized so that concurrent first calls create only one proxy.
     */
    public static synchronized NearestStationsWebService getInstance() {
        if (null == sInstance) {
            sInstance = ApiManager.getAdapter().create(NearestStationsWebService.class);
        }
        return sInstance;
    }
}
