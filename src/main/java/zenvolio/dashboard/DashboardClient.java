/*
 * Lazily creates one DashboardWebClient from ApiManager's adapter and caches it; synchronized
 * getInstance stops concurrent first calls from creating two.
 */
package zenvolio.dashboard;

import pt.galp.android.zenvolio.api.ApiManager;

public class DashboardClient {

    private static DashboardWebClient sInstance;

    public static synchronized DashboardWebClient getInstance() {
        if (sInstance == null)
            sInstance = ApiManager.getAdapter().create(DashboardWebClient.class);

        return sInstance;
    }
}
