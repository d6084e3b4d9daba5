package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of discountCards/delete: the number of the card to remove.
 */
public class DeleteCards extends BaseModelJson {

    @SerializedName("card_number")
    private String cardNumber;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
