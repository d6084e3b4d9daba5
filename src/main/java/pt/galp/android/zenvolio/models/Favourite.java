package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the discountCards/Favorite calls: which card, and its favourite flag before the change.
 */
public class Favourite extends BaseModelJson {

    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("favorite")
    private boolean favorite;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
