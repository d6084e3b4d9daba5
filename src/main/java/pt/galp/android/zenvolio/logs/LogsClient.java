/*
 * Lazily builds one shared LogsWebService proxy from the adapter that ApiManager.getAdapter()
 * returns, and hands it out through a synchronized getter.
 */
package pt.galp.android.zenvolio.logs;

import pt.galp.android.zenvolio.api.ApiManager;

public class LogsClient {
    private static LogsWebService logsWebService = null;

    private LogsClient() {

    }

    public static synchronized LogsWebService getInstance() {
        if (logsWebService == null) {
            logsWebService = ApiManager.getAdapter().create(LogsWebService.class);
        }
        return logsWebService;
    }
}
