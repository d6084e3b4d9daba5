package pt.galp.android.zenvolio.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.eventbus.NetworkConnectivityEvent;

/**
 * Watches the connectivity broadcasts between startListening and stopListening and posts each
 * change as a NetworkConnectivityEvent on the default EventBus.
 */
public class NetworkConnectivityListener {

    public enum State {
        CONNECTED,
        NOT_CONNECTED
    }

    private Context mContext;
    private boolean mListening;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast delivered on registration is the current state, not a change.
            if (!mListening || isInitialStickyBroadcast()
                    || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            State state = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
                    ? State.NOT_CONNECTED : State.CONNECTED;
            EventBus.getDefault().post(new NetworkConnectivityEvent(state));
        }
    };

    /**
     * Starts watching; a second call while listening does nothing.
     */
    public synchronized void startListening(Context context) {
        if (!mListening) {
            mContext = context;
            mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mListening = true;
        }
    }

    public synchronized void stopListening() {
        if (mListening) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
            mListening = false;
        }
    }
}
