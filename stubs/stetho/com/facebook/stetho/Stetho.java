/* Stand-in for Stetho (not served here): the debug bridge to Chrome DevTools. The initializer
 * chain is kept so the app's start-up runs, and initialize has nothing to start. */
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder();
    }

    public static DumperPluginsProvider defaultDumperPluginsProvider(Context context) {
        return new DumperPluginsProvider() {
        };
    }

    /** No inspector server runs in the stand-in. */
    public static void initialize(Initializer initializer) {
    }

    public static class Initializer {
    }

    public static class InitializerBuilder {

        public InitializerBuilder enableDumpapp(DumperPluginsProvider plugins) {
            return this;
        }

        public InitializerBuilder enableWebKitInspector(InspectorModulesProvider modules) {
            return this;
        }

        public Initializer build() {
            return new Initializer();
        }
    }
}
