/*
 * Gson response body pairing the object under the product key with the user_points integer, which
 * stays 0 when the key is absent.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

public class Product {

    @SerializedName("product")
    private Products products;

    @SerializedName("user_points")
    private int userPoints;


    public Products getProducts() {
        return products;
    }

    public int getUserPoints() {
        return userPoints;
    }

}
