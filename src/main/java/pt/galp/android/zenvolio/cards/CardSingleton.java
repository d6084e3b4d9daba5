/*
 * Holds one process-wide observable flag that starts true, so bound views can react when
 * setHasOneCard changes it.
 */
package pt.galp.android.zenvolio.cards;

import android.databinding.ObservableBoolean;

public class CardSingleton {

    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final CardSingleton ourInstance = new CardSingleton();
    private ObservableBoolean hasOneCard = new ObservableBoolean(true);

    public static CardSingleton getInstance() {
        return ourInstance;
    }

    private CardSingleton() {
    }

    public ObservableBoolean getHasOneCard() {
        return hasOneCard;
    }

    /**
     * The Boolean is unboxed for set, so passing null throws a NullPointerException.
     */
    public void setHasOneCard(Boolean value) {
        hasOneCard.set(value);
    }

}
