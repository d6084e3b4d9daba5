/* Stand-in for Google Play services' Status (the Play services app is a host that is not rebuilt
 * here): the status code of a finished call; 0 and below are success. */
package com.google.android.gms.common.api;

public final class Status {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode <= 0;
    }
}
