/*
 * A mutable event that pairs a card number with a flag saying whether it is a replacement. Both
 * values can be reset through their setters after construction.
 */
package pt.galp.android.zenvolio.eventbus;

public class InsertCardEvent {

    private String cardNumber;
    private boolean isReplace;

    public InsertCardEvent(String cardNumber, boolean isReplace) {
        this.cardNumber = cardNumber;
        this.isReplace = isReplace;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public boolean isReplace() {
        return isReplace;
    }

    /**
     * The parameter name differs from the field, so this assigns the field directly without
     * needing this.
     */
    public void setReplace(boolean replace) {
        isReplace = replace;
    }
}
