package pt.galp.android.zenvolio;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every API answer: the payload sits under the single "data" field. Compare
 * BaseGeonamesModel, which does the same over "geonames".
 */
public class BaseModel<T> {

    /***
     *  T can be used for any model.
     */
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
