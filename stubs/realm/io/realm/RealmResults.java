/* Stand-in for the Realm library (not served by any registry): the live result of a query. Every
 * read runs the query again when the store has changed since the last one, so the list always shows
 * the objects that match now. Iteration walks over the objects that matched when it started. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private int version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        int current = RealmStore.version();
        if (rows == null || version != current) {
            rows = query.run();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    /**
     * Deletes every object that matches the query now. Must run inside a transaction.
     */
    public boolean deleteAllFromRealm() {
        RealmStore.checkInTransaction();
        List<E> matching = rows();
        if (matching.isEmpty()) {
            return false;
        }
        RealmStore.delete(matching);
        return true;
    }
}
