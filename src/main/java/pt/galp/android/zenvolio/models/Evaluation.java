package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A station rating (stations/{id}/rating: one score per area) or the reason given after a low
 * rating (stations/{id}/rating/feedback), and the server's verdict on it.
 */
public class Evaluation extends BaseModelJson {

    @SerializedName("attendance")
    private int attendance;
    @SerializedName("cleanness")
    private int cleanness;
    @SerializedName("security")
    private int security;
    @SerializedName("feedback")
    private String feedback;
    @SerializedName("result")
    private EvaluationResult result;

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public void setCleanness(int cleanness) {
        this.cleanness = cleanness;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public EvaluationResult getResult() {
        return result;
    }
}
