/*
 * Holds a server error reply as a list of MessageModel messages plus one
 * GalpZenvolioResponseError_ value; messages has only a getter, while error also has a setter.
 */
package pt.galp.android.zenvolio.api;

import java.util.ArrayList;

import pt.galp.android.zenvolio.models.MessageModel;

public class GalpZenvolioResponseError {

    private ArrayList<MessageModel> messages;
    private GalpZenvolioResponseError_ error;

    public ArrayList<MessageModel> getMessages() {
        return messages;
    }

    public GalpZenvolioResponseError_ getError() {
        return error;
    }

    public void setError(GalpZenvolioResponseError_ error) {
        this.error = error;
    }
}
