package pt.galp.android.zenvolio.stations;

import pt.galp.android.zenvolio.api.ApiManager;

/**
 * Holds one shared StationsWebService built from the ApiManager adapter.
 */
public class StationsClient {

    private static StationsWebService sInstance;
    private static StationsWebService sProgressInstance;

    private StationsClient() {
    }

    /**
     * Gets client instance without progress indicator
     */
    public static synchronized StationsWebService getInstance() {

        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(StationsWebService.class);
        }

        return sInstance;
    }

    /**
     * Gets client instance with progress indicator
     */
    public static synchronized StationsWebService getInstance(ApiManager.ProgressListener listener) {

        // Kept apart from the plain instance, so the listener is served whichever overload runs
        // first. A listener passed on later calls is ignored.
        if (sProgressInstance == null) {
            sProgressInstance = ApiManager.getAdapter(listener).create(StationsWebService.class);
        }

        return sProgressInstance;
    }
}
