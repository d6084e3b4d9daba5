/*
 * Holds one shared discount-card state: whether a card discount is on, the selected card number,
 * and whether the flow started from the dashboard. Callers reach the eagerly created instance
 * through getInstance. They set all three values at once with setValues or change them one at a
 * time. The getters return the observable holders themselves, so bound views see every later set.
 */
package pt.galp.android.zenvolio.models;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import java.io.Serializable;

import javax.inject.Singleton;

@Singleton
public class CardDiscountSingleton implements Serializable {
    private static final CardDiscountSingleton instance = new CardDiscountSingleton();
    private ObservableBoolean isCard = new ObservableBoolean(false);
    private ObservableField<Integer> cardNumber = new ObservableField<>();
    private ObservableBoolean fromDashboard = new ObservableBoolean(false);

    public static CardDiscountSingleton getInstance() {
        return instance;
    }

    /**
     * Updates the three existing holders in place rather than replacing them, so observers
     * attached earlier keep receiving changes.
     */
    public void setValues(boolean isDiscountEnable, Integer cardNumber, boolean fromDashboard) {
        this.isCard.set(isDiscountEnable);
        this.cardNumber.set(cardNumber);
        this.fromDashboard.set(fromDashboard);
    }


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

    public ObservableField<Integer> getCardNumber() {
        return cardNumber;
    }
    public void setCardNumber(Integer cardNumber) {
        this.cardNumber.set(cardNumber);
    }
}
