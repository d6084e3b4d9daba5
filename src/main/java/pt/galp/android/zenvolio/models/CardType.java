/*
 * Two card kinds, each carrying a fixed integer item view type: CARD_TYPE_DIGIT 0,
 * CARD_TYPE_DEFAULT 1.
 */
package pt.galp.android.zenvolio.models;

public enum CardType {
    CARD_TYPE_DIGIT(0),
    CARD_TYPE_DEFAULT(1);

    private final int itemViewType;

    CardType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public int getItemViewType() {
        return itemViewType;
    }
}
