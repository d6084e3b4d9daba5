/* Stand-in for the Realm library (not served by any registry): the configuration of the one
 * in-memory store of the process. Nothing is kept on disk, so there is never an old schema to
 * migrate or delete. */
package io.realm;

public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * The store lives in memory only: no earlier file can have a schema that needs migrating.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
