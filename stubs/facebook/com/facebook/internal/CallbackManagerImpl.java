/* Stand-in for the Facebook SDK's CallbackManagerImpl (the sign-in service cannot be reached from
 * this host): keeps a callback per request code and hands it the results with that code; other
 * results are not its own and are ignored. */
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    /** The request code of the log-in screen: the SDK's default offset (0xface) plus 0. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private final Map<Integer, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        mCallbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = mCallbacks.get(requestCode);
        return callback != null && callback.onActivityResult(resultCode, data);
    }

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
