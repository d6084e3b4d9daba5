/*
 * Lazily creates a single MaintenanceWebService proxy from the ApiManager adapter and returns it
 * on every call.
 */
package pt.galp.android.zenvolio.maintenance.api;

import pt.galp.android.zenvolio.api.ApiManager;

public class MaintenanceClient {
    private static MaintenanceWebService maintenanceWebService = null;

    private MaintenanceClient() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two proxies.
     */
    public static synchronized MaintenanceWebService getInstance() {
        if(maintenanceWebService == null){
            maintenanceWebService = ApiManager.getAdapter().create(MaintenanceWebService.class);
        }
        return maintenanceWebService;
    }
}
