package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A promo code to redeem (users/me/redeem/new) and the server's answer: the vouchers it gave and
 * a message to show.
 */
public class PromoCode extends BaseModelJson {

    @SerializedName("code")
    private String promoCodeValue;
    @SerializedName("fields")
    private String fields;
    @SerializedName("vouchers")
    private ArrayList<Voucher> vouchers;
    @SerializedName("message")
    private String message;

    public void setPromoCodeValue(String promoCodeValue) {
        this.promoCodeValue = promoCodeValue;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public ArrayList<Voucher> getVouchers() {
        return vouchers;
    }

    public String getMessage() {
        return message;
    }
}
