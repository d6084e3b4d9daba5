/* Stand-in for the Realm library (not served by any registry): the error the native Realm core
 * raises when it cannot open or use its file. The in-memory store has no file, so it never raises
 * it. */
package io.realm.exceptions;

public class RealmError extends Error {
}
