/*
 * Holds a voucher entry read from JSON and stored in Realm with id as its primary key. The
 * voucher_info key maps to a nested VoucherInfo object and voucher_code to the code string.
 */
package pt.galp.android.zenvolio.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class TopVoucher implements RealmModel {
    @SerializedName("id")
    @PrimaryKey
    private String id;
    @SerializedName("voucher_info")
    private VoucherInfo voucherInfo;
    @SerializedName("voucher_code")
    private String voucherCode;

    /**
     * Realm needs this public no-argument constructor to build instances.
     */
    public TopVoucher() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VoucherInfo getVoucherInfo() {
        return voucherInfo;
    }

    public void setVoucherInfo(VoucherInfo voucherInfo) {
        this.voucherInfo = voucherInfo;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }
}
