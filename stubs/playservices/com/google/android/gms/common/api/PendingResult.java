/* Stand-in for Google Play services' PendingResult (the Play services app is a host that is not
 * rebuilt here): the result of a call, handed to the callback set on it through the main looper,
 * as the real one delivers a ready result. */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public final class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(mResult));
    }
}
