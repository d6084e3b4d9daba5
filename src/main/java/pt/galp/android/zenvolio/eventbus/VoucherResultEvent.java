/*
 * Reports a clicked flag and a position. There are no setters, so both values stay as given at
 * construction.
 */
package pt.galp.android.zenvolio.eventbus;

public class VoucherResultEvent {

    private boolean clicked;
    private int position;

    public VoucherResultEvent(boolean clicked, int position) {
        this.clicked = clicked;
        this.position = position;
    }

    public boolean isClicked() {
        return clicked;
    }

    public int getPosition() {
        return position;
    }
}
