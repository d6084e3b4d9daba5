package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * A text from the server, such as the share text of app/share.
 */
public class MessageModel {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
