// Stand-in for Realm's RealmList (io.realm): a model's list of linked objects.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
