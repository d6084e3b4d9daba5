/* Stand-in for the Realm library (not served by any registry): the in-memory store behind every
 * Realm instance of the process. It keeps one table of objects per model class. The objects in the
 * tables are the managed objects: queries hand them out, so what the code sets on them inside a
 * transaction is what later reads see. Fields marked @Ignore, static or transient are not kept. A
 * field that holds another RealmModel is a link: the linked object is kept in its own table. */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {

    private static Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
    private static Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Every object that was ever kept, so a deleted one can be told from one never kept. */
    private static final Set<Object> everKept = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    /** One write transaction at a time in the process, as in Realm. */
    private static final ReentrantLock writeLock = new ReentrantLock();

    /** Tables and field values as they were when the running transaction began. */
    private static Map<Class<?>, List<Object>> savedTables;
    private static IdentityHashMap<Object, Object[]> savedValues;

    /** Bumped by every change, so live results know when to run their query again. */
    private static int version;

    private RealmStore() {
    }

    // TRANSACTIONS

    static void beginTransaction() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        writeLock.lock();
        synchronized (RealmStore.class) {
            savedTables = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            savedValues = new IdentityHashMap<>();
            for (Object row : managed) {
                List<Field> fields = fields(row.getClass());
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = get(fields.get(i), row);
                }
                savedValues.put(row, values);
            }
        }
    }

    static void commitTransaction() {
        checkInTransaction();
        synchronized (RealmStore.class) {
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    /** Puts back the tables and the field values of every kept object as they were at begin. */
    static void cancelTransaction() {
        checkInTransaction();
        synchronized (RealmStore.class) {
            tables = savedTables;
            managed = Collections.newSetFromMap(new IdentityHashMap<>());
            for (Map.Entry<Object, Object[]> saved : savedValues.entrySet()) {
                Object row = saved.getKey();
                List<Field> fields = fields(row.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    set(fields.get(i), row, saved.getValue()[i]);
                }
                managed.add(row);
            }
            savedTables = null;
            savedValues = null;
            version++;
        }
        writeLock.unlock();
    }

    static boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    static void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // WRITES

    /**
     * Returns the kept object for source. A source that is already kept is returned as it is. With
     * update, a kept object with the same primary key gets every field of source; without it, such
     * an object is an error. Linked objects are copied the same way.
     */
    static synchronized Object copy(Object source, boolean update, Map<Object, Object> copied) {
        if (managed.contains(source)) {
            return source;
        }
        Object row = copied.get(source);
        if (row != null) {
            return row;
        }
        Class<?> clazz = source.getClass();
        Field primaryKey = primaryKey(clazz);
        if (primaryKey != null) {
            Object key = get(primaryKey, source);
            for (Object existing : table(clazz)) {
                if (Objects.equals(get(primaryKey, existing), key)) {
                    if (!update) {
                        throw new IllegalArgumentException("Primary key value already exists: " + key);
                    }
                    row = existing;
                    break;
                }
            }
        }
        if (row == null) {
            row = newInstance(clazz);
            table(clazz).add(row);
            managed.add(row);
            everKept.add(row);
        }
        copied.put(source, row);
        for (Field field : fields(clazz)) {
            Object value = get(field, source);
            if (value instanceof RealmModel) {
                value = copy(value, update, copied);
            }
            set(field, row, value);
        }
        version++;
        return row;
    }

    /** Removes the objects, and clears every link that pointed at one of them. */
    static synchronized void delete(Collection<?> rows) {
        Set<Object> deleted = Collections.newSetFromMap(new IdentityHashMap<>());
        deleted.addAll(rows);
        for (List<Object> table : tables.values()) {
            table.removeIf(deleted::contains);
        }
        managed.removeAll(deleted);
        for (Object row : managed) {
            for (Field field : fields(row.getClass())) {
                if (deleted.contains(get(field, row))) {
                    set(field, row, null);
                }
            }
        }
        version++;
    }

    // READS

    /** Kept now, or never kept (an unmanaged object); false for one deleted since it was kept. */
    static synchronized boolean isValid(Object object) {
        return managed.contains(object) || !everKept.contains(object);
    }

    static synchronized boolean isManaged(Object object) {
        return everKept.contains(object);
    }

    static synchronized int version() {
        return version;
    }

    static synchronized List<Object> rows(Class<?> clazz) {
        return new ArrayList<>(table(clazz));
    }

    /** A new unmanaged object with the kept values; linked objects are copied the same way. */
    static synchronized Object detach(Object row, Map<Object, Object> copied) {
        Object copy = copied.get(row);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(row.getClass());
        copied.put(row, copy);
        for (Field field : fields(row.getClass())) {
            Object value = get(field, row);
            if (value instanceof RealmModel) {
                value = detach(value, copied);
            }
            set(field, copy, value);
        }
        return copy;
    }

    // SCHEMA

    static synchronized Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName() + ".");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static synchronized boolean hasPrimaryKey(Class<?> clazz) {
        return primaryKey(clazz) != null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = fieldsByClass.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
            fieldsByClass.put(clazz, fields);
        }
        return fields;
    }

    private static List<Object> table(Class<?> clazz) {
        List<Object> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A Realm model needs a no-argument constructor: " + clazz.getName(), e);
        }
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
