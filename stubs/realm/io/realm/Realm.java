/* Stand-in for the Realm library (not served by any registry): a handle on the in-memory store
 * that every Realm instance of the process shares (one default configuration, no disk). Writes
 * need a write transaction, one at a time in the process. An async transaction runs later on the
 * main looper instead of on a worker thread. As in Realm, a thread gets the same instance until it
 * has been closed as often as it was got; a closed instance can no longer be used. */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    /** The open instance of each thread. */
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();

    /** How often the instance was got and not yet closed. */
    private int referenceCount;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Sets up a default configuration, which setDefaultConfiguration may then replace.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = threadInstance.get();
        if (realm == null) {
            realm = new Realm();
            threadInstance.set(realm);
        }
        realm.referenceCount++;
        return realm;
    }

    /**
     * Gives back one reference; the last one closes the instance. Closing a closed instance does
     * nothing.
     */
    public void close() {
        if (referenceCount > 0 && --referenceCount == 0) {
            threadInstance.remove();
        }
    }

    public boolean isClosed() {
        return referenceCount == 0;
    }

    private void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // TRANSACTIONS

    /**
     * Blocks while another thread is in a write transaction. Nested transactions are an error.
     */
    public void beginTransaction() {
        checkIfValid();
        RealmStore.beginTransaction();
    }

    public void commitTransaction() {
        checkIfValid();
        RealmStore.commitTransaction();
    }

    /**
     * Undoes every change made since beginTransaction, also the fields set on stored objects.
     */
    public void cancelTransaction() {
        checkIfValid();
        RealmStore.cancelTransaction();
    }

    /**
     * Commits when execute returns; if it throws, the changes are undone and the exception goes on
     * to the caller.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (RealmStore.isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Returns at once. The transaction runs when the main looper reaches it; an exception it throws
     * is thrown there, as Realm does on the caller's looper when no error callback is given.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        checkIfValid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Realm realm = getDefaultInstance();
                try {
                    realm.executeTransaction(transaction);
                } finally {
                    realm.close();
                }
            }
        });
    }

    // WRITES

    /**
     * Stores a copy of object and its linked objects, and returns the stored copy. An object of a
     * class with a primary key may not reuse a stored key.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
        RealmStore.checkInTransaction();
        return (E) RealmStore.copy(object, false, new IdentityHashMap<>());
    }

    /**
     * Like copyToRealm, but a stored object with the same primary key gets every field of object
     * instead. The class of object must have a primary key.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        RealmStore.checkInTransaction();
        if (!RealmStore.hasPrimaryKey(object.getClass())) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) RealmStore.copy(object, true, new IdentityHashMap<>());
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        RealmStore.checkInTransaction();
        RealmStore.delete(RealmStore.rows(clazz));
    }

    // READS

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(clazz);
    }

    /**
     * Unmanaged copies, with their linked objects copied too: changing them does not change the
     * store, and they stay usable after the stored objects are deleted.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkIfValid();
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> copied = new IdentityHashMap<>();
        for (E object : realmObjects) {
            copies.add((E) RealmStore.detach(object, copied));
        }
        return copies;
    }
}
