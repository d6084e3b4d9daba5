/*
 * An event with a public, mutable flag that tells receivers whether to refresh.
 */
package pt.galp.android.zenvolio.eventbus;

public class InboxOnChangeEvent {

    public boolean isRefresh;

    public InboxOnChangeEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
