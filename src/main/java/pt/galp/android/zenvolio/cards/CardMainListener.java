/*
 * Callback contract declaring two no-argument actions, addCard and digitCard, for an implementer
 * to handle.
 */
package pt.galp.android.zenvolio.cards;

public interface CardMainListener {
    void addCard();
    void digitCard();
}
