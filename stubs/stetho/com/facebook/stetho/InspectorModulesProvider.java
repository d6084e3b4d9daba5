/* Stand-in for Stetho's InspectorModulesProvider (Stetho is not served here): the WebKit
 * inspector modules handed to the initializer. The stand-in inspector has none. */
package com.facebook.stetho;

public interface InspectorModulesProvider {
}
