/*
 * Lazily creates one CardsWebService from the shared ApiManager adapter, synchronized so
 * concurrent first calls build only one.
 */
package pt.galp.android.zenvolio.cards;

import pt.galp.android.zenvolio.api.ApiManager;

public class CardsWebClient {

    private static CardsWebService sInstance;

    public synchronized static CardsWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager.getAdapter().create(CardsWebService.class);
        }
        return sInstance;
    }
}
