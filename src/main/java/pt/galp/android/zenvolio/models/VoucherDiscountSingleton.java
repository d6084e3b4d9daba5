/*
 * Holds shared, observable state for the voucher discount flow: whether a card is involved,
 * whether the flow began from the dashboard, and a voucher number. These are exposed to data
 * binding through Observable wrappers. One instance is created eagerly when the class loads and is
 * returned by getInstance.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import java.io.Serializable;

import javax.inject.Singleton;

@Singleton
public class VoucherDiscountSingleton implements Serializable {

    private static final VoucherDiscountSingleton instance = new VoucherDiscountSingleton();

    private ObservableBoolean isCard;
    private ObservableBoolean fromDashboard;
    private ObservableField<Integer> voucherNumber;

    /**
     * Starts at false, false and 0, so bound views have values before setValues runs.
     */
    public VoucherDiscountSingleton() {
        isCard = new ObservableBoolean(false);
        fromDashboard = new ObservableBoolean(false);
        voucherNumber = new ObservableField<>(0);
    }

    public static VoucherDiscountSingleton getInstance() {
        return instance;
    }

    /**
     * Each set notifies its own observers, so bindings see three separate changes, in the order
     * isCard, voucherNumber, fromDashboard.
     */
    public void setValues(boolean isCard, Integer voucherNumber, boolean fromDashboard) {
        this.isCard.set(isCard);
        this.voucherNumber.set(voucherNumber);
        this.fromDashboard.set(fromDashboard);
    }

    /**
     * Returns the observable itself rather than its value, so callers and layouts share one holder
     * and see later updates.
     */
    public ObservableBoolean getIsCard() {
        return isCard;
    }

    public void setIsCard(boolean isCard) {
        this.isCard.set(isCard);
    }

    public ObservableBoolean getFromDashboard() {
        return fromDashboard;
    }

    public void setFromDashboard(boolean fromDashboard) {
        this.fromDashboard.set(fromDashboard);
    }

    public ObservableField<Integer> getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(Integer voucherNumber) {
        this.voucherNumber.set(voucherNumber);
    }
}
