/* Stand-in for Fabric's Kit (the Fabric/Crashlytics SDK is not served by any registry): the base
 * type of the kits handed to Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}
