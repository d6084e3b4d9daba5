package pt.galp.android.zenvolio.api;

import com.google.gson.annotations.SerializedName;

/**
 * The "error" object of an error body: {"error":{"message":..}}. Filled by Gson only.
 */
public class GalpZenvolioResponseError_ {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
