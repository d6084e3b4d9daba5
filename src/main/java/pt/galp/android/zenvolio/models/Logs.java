package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of applicationLog/createApplicationLog: a batch of usage entries with the device they come
 * from.
 */
public class Logs extends BaseModelJson {

    @SerializedName("device_model")
    private String deviceModel;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("logs")
    private ArrayList<LogsData> logs;

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLogs(ArrayList<LogsData> logs) {
        this.logs = logs;
    }
}
