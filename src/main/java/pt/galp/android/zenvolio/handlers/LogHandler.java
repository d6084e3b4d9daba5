/*
 * Records screen-view entries for the signed-in user in the default Realm and uploads them in
 * batches. addLog builds a request envelope from the session token and app and device details,
 * stores one LogsData row, then calls sendLogsToServer. That method reads every stored row for the
 * current user and copies them into the envelope, but submits only when at least 10 are pending.
 * On a successful response the rows that were read are deleted; otherwise they stay for a later
 * call. Every entry point needs an active session.
 */
package pt.galp.android.zenvolio.handlers;

import android.content.Context;
import android.provider.Settings;

import com.elvishew.xlog.XLog;
import com.facebook.FacebookSdk;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.logs.LogsClient;
import pt.galp.android.zenvolio.models.Logs;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LogHandler {

    private final static String TAG = LogHandler.class.getCanonicalName();
    private static LogHandler instance = null;

    /**
     * Lazily creates a shared instance; the logging methods are static and do not use it.
     */
    public static LogHandler getInstance() {

        if (instance == null) {
            instance = new LogHandler();
        }

        return instance;
    }

    /**
     * The envelope keeps the session's own access token.
     */
    public static void addLog(Context context, String screenDescription) {
        addLog(context, null, screenDescription);
    }

    public static void addLog(Context context, String token, String screenDescription) {
        // Without a session nothing is stored or sent, since the user id and token both come from
        // it.
        if (UserUtils.getSessionData() == null) return;

        Logs logsObject = getLogsObject();
        // A non-null token replaces the session token only on the upload envelope; the stored row
        // carries no token.
        if (token != null) logsObject.setToken(token);


        final LogsData logsData = new LogsData();
        logsData.setScreenDescription(screenDescription);
        logsData.setActionDescription("Screen View");
        logsData.setValue("");
        // Records connectivity at logging time, not at upload time.
        logsData.setOnline(Utils.isNetworkAvailable(context));
        logsData.setTimestamp(Utils.formatDateLog());
        logsData.setUserId(UserUtils.getSessionData().getUser().getId());



        // The row is persisted before any send attempt, so it survives a deferred or failed
        // upload.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealm(logsData);
            }
        });
        realm.close();


        // A send is tried on every call, so the tenth pending entry is the one that triggers the
        // first upload.
        sendLogsToServer(logsObject);

    }

    private static RealmResults<LogsData> getLogsFromRealmDatabase() {
        // The Realm opened here is left open so the returned live results stay usable;
        // sendLogsToServer releases it.
        return Realm.getDefaultInstance().where(LogsData.class)
                .equalTo("userId", Integer.valueOf(UserUtils.getSessionData().getUser().getId())).findAll();
    }

    /**
     * copyFromRealm detaches the rows into plain objects that remain readable after this method
     * closes its own Realm reference, and these copies are what the request carries.
     */
    private static ArrayList<LogsData> getArrayLogs(RealmResults<LogsData> locationDataRealmObjects) {

        Realm realm = Realm.getDefaultInstance();
        List<LogsData> mNewDataList = realm.copyFromRealm(locationDataRealmObjects);
        realm.close();
        ArrayList<LogsData> arrayOfLogs = new ArrayList<>();
        arrayOfLogs.addAll(mNewDataList);

        return arrayOfLogs;
    }

    /**
     * Fills the envelope metadata; the device id is the Android secure ANDROID_ID, read through
     * the Facebook SDK's application context.
     */
    private static Logs getLogsObject() {

        Logs logs = new Logs();

        logs.setToken(UserUtils.getSessionData().getAccessToken());
        logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        logs.setVersion(String.valueOf(Globals.VERSION_NAME));
        logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        logs.setDeviceModel(String.valueOf(Globals.DEVICE_MODEL));
        logs.setDeviceId(Settings.Secure.getString(FacebookSdk.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));

        return logs;

    }


    private static void sendLogsToServer(final Logs logsObject) {
        final RealmResults<LogsData> logsRealmObjects = getLogsFromRealmDatabase();
        // Same thread instance as the query; closed twice (this reference and the query's) when done.
        final Realm realm = Realm.getDefaultInstance();
        ArrayList<LogsData> arrayOfDataRealm = getArrayLogs(logsRealmObjects);
        logsObject.setLogs(arrayOfDataRealm);

        // With 9 stored rows nothing is sent and they wait; with 10 or more, all of them go out in
        // one request.
        if (arrayOfDataRealm.size() >= 10) {
            // Only the entries in this batch are removed later, not ones stored while it is in flight.
            final List<LogsData> sentLogs = new ArrayList<>(logsRealmObjects);
            LogsClient.getInstance().submitLogs(logsObject).enqueue(new Callback<BaseModel<Logs>>() {
                @Override
                public void onResponse(Response<BaseModel<Logs>> response, Retrofit retrofit) {
                    // Only a successful response deletes rows; an error response keeps them for
                    // the next addLog.
                    if (response.isSuccess()) {
                        XLog.e(response);
                        realm.beginTransaction();
                        for (LogsData sentLog : sentLogs) {
                            // isValid skips rows already removed by the time this callback runs.
                            if (RealmObject.isValid(sentLog)) RealmObject.deleteFromRealm(sentLog);
                        }
                        realm.commitTransaction();
                    }
                    XLog.e(response);
                    realm.close();
                    realm.close();
                }

                @Override
                public void onFailure(Throwable t) {
                    XLog.e(t);
                    realm.close();
                    realm.close();
                }
            });
        } else {
            // Below the threshold, both Realm references are released immediately.
            realm.close();
            realm.close();
        }
    }
}
