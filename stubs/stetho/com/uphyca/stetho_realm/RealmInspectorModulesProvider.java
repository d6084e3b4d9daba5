/* Stand-in for stetho-realm's RealmInspectorModulesProvider (not served here): the inspector
 * modules that would show Realm files in Chrome DevTools; the stand-in inspector has none. */
package com.uphyca.stetho_realm;

import android.content.Context;

import com.facebook.stetho.InspectorModulesProvider;

public class RealmInspectorModulesProvider implements InspectorModulesProvider {

    public static ProviderBuilder builder(Context context) {
        return new ProviderBuilder();
    }

    public static class ProviderBuilder {

        public RealmInspectorModulesProvider build() {
            return new RealmInspectorModulesProvider();
        }
    }
}
