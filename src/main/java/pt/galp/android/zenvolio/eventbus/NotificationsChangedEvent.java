/*
 * An event carrying one final flag that says whether notifications changed. The flag cannot be
 * altered after construction.
 */
package pt.galp.android.zenvolio.eventbus;

public class NotificationsChangedEvent {

    private final boolean changed;

    public NotificationsChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
