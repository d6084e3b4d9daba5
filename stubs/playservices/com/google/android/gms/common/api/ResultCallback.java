/* Stand-in for Google Play services' ResultCallback (the Play services app is a host that is not
 * rebuilt here): receives the result of a pending call on the main thread. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
