package pt.galp.android.zenvolio.stations.filters;

import pt.galp.android.zenvolio.api.ApiManager;

/**
 * This class will be used to call the WebServices methods via the getInstance() method.
 *
 * use this as follows:
 *
 * Call in some Method
 * {@code FiltersClient.getInstance().method(params).enqueue(new Callback<Object>() {});
 */
public class FiltersClient {

    private static FiltersWebService sInstance;

    private FiltersClient()
    {
    }

    /**
     * Get the singleton instance of this client
     * @return the WebService instance
     */
    public static synchronized FiltersWebService getInstance(){
        // Created on first use only; the method is synchronized, so concurrent first callers still
        // share one service instance.
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(FiltersWebService.class);
        }
        return sInstance;
    }
}
