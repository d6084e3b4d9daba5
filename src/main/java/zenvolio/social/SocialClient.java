/*
 * Lazily creates one shared SocialWebService from ApiManager's adapter; synchronization makes
 * concurrent first calls share that instance.
 */
package zenvolio.social;

import pt.galp.android.zenvolio.api.ApiManager;

public class SocialClient {

    private static SocialWebService sInstance;

    private SocialClient() {
        // Singleton
    }

    public static synchronized SocialWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(SocialWebService.class);
        }
        return sInstance;
    }
}
