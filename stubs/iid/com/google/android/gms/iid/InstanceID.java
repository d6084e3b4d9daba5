/* Stand-in for Google's InstanceID (play-services-iid is not served): the app instance id is a
 * random UUID made on first use and kept in SharedPreferences, so it stays the same across runs. */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid";
    private static final String KEY_ID = "id";

    private final SharedPreferences mPreferences;

    private InstanceID(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getId() {
        synchronized (InstanceID.class) {
            String id = mPreferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                mPreferences.edit().putString(KEY_ID, id).apply();
            }
            return id;
        }
    }
}
