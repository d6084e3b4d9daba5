/* Stand-in for Stetho's DumperPluginsProvider (Stetho is not served here): the dumpapp plugins
 * handed to the initializer. The stand-in inspector has none. */
package com.facebook.stetho;

public interface DumperPluginsProvider {
}
