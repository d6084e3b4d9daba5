/* Stand-in for the Realm library (not served by any registry): the marker interface of the classes
 * the in-memory store keeps. */
package io.realm;

public interface RealmModel {
}
