/*
 * Creates one IntroWebService from the ApiManager adapter on first request, under a lock, and
 * returns that same instance to every later caller.
 */
package pt.galp.android.zenvolio.intro;

import pt.galp.android.zenvolio.api.ApiManager;

public class IntroClient {

    private static IntroWebService sInstance;

    private IntroClient() {
    }

    public static synchronized IntroWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(IntroWebService.class);
        }
        return sInstance;
    }

}
