package pt.galp.android.zenvolio.favorites;

import pt.galp.android.zenvolio.api.ApiManager;

/**
 * Singleton web service client
 */
public class FavoritesClient {

    /**
     * Created lazily on the first getInstance call and then reused. The synchronized accessor
     * ensures concurrent first calls create only one.
     */
    private static FavoritesWebService sInstance = null;

    private FavoritesClient() {
        // Exists only to defeat instantiation.
    }

    /**
     * Returns favorites web service endpoints
     */
    public static synchronized FavoritesWebService getInstance() {

        if (sInstance == null) {

            sInstance = ApiManager.getAdapter()
                                  .create(FavoritesWebService.class);

        }

        return sInstance;
    }

}
