// Stand-in for Realm's DynamicRealm (io.realm): handed to a RealmMigration. The in-memory store
// has no schema on disk, so it never migrates and this carries nothing.
package io.realm;

public class DynamicRealm {
}
