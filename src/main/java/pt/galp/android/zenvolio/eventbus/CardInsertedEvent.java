/*
 * A mutable event carrying one flag that says whether a card was inserted. Because the setter can
 * change the flag, any receiver sharing the instance will see the change.
 */
package pt.galp.android.zenvolio.eventbus;

public class CardInsertedEvent {

    private boolean cardInserted;

    public CardInsertedEvent(boolean cardInserted) {
        this.cardInserted = cardInserted;
    }

    public boolean isCardInserted() {
        return cardInserted;
    }

    public void setCardInserted(boolean cardInserted) {
        this.cardInserted = cardInserted;
    }
}
