/* Stand-in for Google Play services' ConnectionResult (the Play services app is a host that is not
 * rebuilt here): the result codes of a connection or availability check. */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
