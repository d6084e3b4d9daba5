/*
 * Callbacks for card item actions: a contact tap carrying an email, a favourite toggle and a
 * request for a card's options.
 */
package pt.galp.android.zenvolio.cards;

import pt.galp.android.zenvolio.models.Cards;

public interface OnItemClickListener {

    void onContactClick(String emailOfContact);

    void onFavouriteClicked(Cards card);

    void onOptionsCard(Cards card);
}
