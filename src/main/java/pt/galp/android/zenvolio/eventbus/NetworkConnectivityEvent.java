/*
 * Wraps a NetworkConnectivityListener.State so that connectivity changes can be posted as events.
 * The state can be replaced through the setter.
 */
package pt.galp.android.zenvolio.eventbus;

import pt.galp.android.zenvolio.manager.NetworkConnectivityListener;

public class NetworkConnectivityEvent {

    /**
     * The constructor performs no null check, so receivers can get null if the event was built
     * with null.
     */
    private NetworkConnectivityListener.State connectionState;

    public NetworkConnectivityEvent(NetworkConnectivityListener.State connectionState) {
        this.connectionState = connectionState;
    }

    public NetworkConnectivityListener.State getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(NetworkConnectivityListener.State connectionState) {
        this.connectionState = connectionState;
    }
}
