// Stand-in for Realm's RealmObject (io.realm; Realm's native library cannot load here): the base
// class of the models that the in-memory Realm keeps.
package io.realm;

public abstract class RealmObject {
}
