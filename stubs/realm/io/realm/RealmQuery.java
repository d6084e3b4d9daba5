/* Stand-in for the Realm library (not served by any registry): a query on the objects of one
 * model class in the in-memory store. Field names are the Java field names of the model. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Numbers match by value, whatever the integer type of the field; a null value matches null.
     */
    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /**
     * Null comes first in ascending order, as in Realm.
     */
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        this.sortField = RealmStore.field(clazz, fieldName);
        this.sortOrder = sortOrder;
        return new RealmResults<>(this);
    }

    /** Runs the query on the store as it is now. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> matches = new ArrayList<>();
        for (Object row : RealmStore.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = matches(RealmStore.get(fields.get(i), row), values.get(i));
            }
            if (match) {
                matches.add((E) row);
            }
        }
        if (sortField != null) {
            Collections.sort(matches, (a, b) -> {
                int order = compare(RealmStore.get(sortField, a), RealmStore.get(sortField, b));
                return sortOrder == Sort.ASCENDING ? order : -order;
            });
        }
        return matches;
    }

    private static boolean matches(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return Objects.equals(stored, value);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
