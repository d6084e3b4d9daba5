/* Stand-in for the Realm library (not served by any registry): the interface of the generated
 * managed subclasses. The in-memory store keeps instances of the model classes themselves, so no
 * object ever implements it. */
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
