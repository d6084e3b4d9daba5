package pt.galp.android.zenvolio;

/**
 * Generic holder whose getData and setData read and write the single geonames field.
 */
public class BaseGeonamesModel<T> {

    /***
     *  T can be used for any model.
     */

    private T geonames;

    public T getData() {
        return geonames;
    }

    public void setData(T geonames) {
        this.geonames = geonames;
    }
}
