// Stand-in for Realm's RealmConfiguration (io.realm): names the in-memory store that a Realm opens.
// Schema version and migration are accepted and not used: a store lives as long as the
// process and its classes never change, so there is nothing to migrate. A bundled asset file
// (Realm's binary format) cannot be read here, so a store named by one starts empty.
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder assetFile(String assetFile) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
