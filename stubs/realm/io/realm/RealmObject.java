/* Stand-in for the Realm library (not served by any registry): the checks and the delete that
 * Realm offers for any model object, kept or not. */
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    /**
     * An object that is not kept is always valid; a kept one stops being valid once deleted.
     */
    public static <E extends RealmModel> boolean isValid(E object) {
        return RealmStore.isValid(object);
    }

    /**
     * Deletes a kept object. Must run inside a transaction.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!RealmStore.isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (!RealmStore.isValid(object)) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        RealmStore.checkInTransaction();
        RealmStore.delete(Collections.singletonList(object));
    }
}
