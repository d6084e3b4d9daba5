/* Stand-in for Google Play services' Api (the Play services app is a host that is not rebuilt
 * here): names an API a GoogleApiClient is built with, and the type of its options. */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
