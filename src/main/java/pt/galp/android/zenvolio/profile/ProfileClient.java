/*
 * Lazily creates one ProfileWebService from ApiManager's adapter and hands the same instance to
 * every caller. The synchronized getInstance stops two concurrent first calls from each creating
 * one.
 */
package pt.galp.android.zenvolio.profile;

import zenvolio.profile.ProfileWebService;

import pt.galp.android.zenvolio.api.ApiManager;

/**
 * Retrofit client for all Profile related requests.
 */

public class ProfileClient {

    private static ProfileWebService sInstance = null;

    private ProfileClient() {

    }

    public static synchronized ProfileWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(ProfileWebService.class);
        }
        return sInstance;
    }
}
