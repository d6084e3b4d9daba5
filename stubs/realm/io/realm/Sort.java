/* Stand-in for the Realm library (not served by any registry): the sort order of a query. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
