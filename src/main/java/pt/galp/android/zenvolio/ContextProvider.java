/*
 * Keeps the application Context in a static field, set by create, for code that has no Context.
 */
package pt.galp.android.zenvolio;

import android.content.Context;

public class ContextProvider {
    private static Context mAppContext;

    public static void create(Context context) {
        mAppContext = context;
    }

    public static Context getAppContext() {
        if (mAppContext == null){
            return null;
        }
        return mAppContext;
    }
}
