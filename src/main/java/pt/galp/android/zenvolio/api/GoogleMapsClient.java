/*
 * Lazily creates one GoogleMapsWebService from the Maps adapter and returns it on later calls;
 * getInstance is synchronized, so concurrent first calls build it only once.
 */
package pt.galp.android.zenvolio.api;

public class GoogleMapsClient {
    private static GoogleMapsWebService sInstance;

    private GoogleMapsClient() {

    }

    public synchronized static GoogleMapsWebService getInstance() {
        if (sInstance == null) {
            sInstance = ApiManager
                    .getGoogleMapsAdapter()
                    .create(GoogleMapsWebService.class);
        }
        return sInstance;
    }
}
