// Stand-in for Realm's RealmQuery (io.realm): filters and sorts a snapshot of one class's table.
// A field name may pass through links ("services.serviceType"); a condition on a list of links
// holds when any linked object meets it, as in Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return keepEqual(fieldName, value);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            boolean notEmpty = false;
            for (Object value : values(it.next(), fieldName)) {
                notEmpty |= value instanceof Collection ? !((Collection<?>) value).isEmpty()
                        : value instanceof String ? !((String) value).isEmpty() : value != null;
            }
            if (!notEmpty) {
                it.remove();
            }
        }
        return this;
    }

    public RealmQuery<E> sort(final String fieldName, final Sort sortOrder) {
        Collections.sort(rows, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E a, E b) {
                Comparable<Object> x = (Comparable<Object>) first(values(a, fieldName));
                Comparable<Object> y = (Comparable<Object>) first(values(b, fieldName));
                int order = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -order : order;
            }
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return rows.size();
    }

    private RealmQuery<E> keepEqual(String fieldName, Object wanted) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            boolean match = false;
            for (Object value : values(it.next(), fieldName)) {
                match |= same(value, wanted);
            }
            if (!match) {
                it.remove();
            }
        }
        return this;
    }

    private static boolean same(Object value, Object wanted) {
        if (value instanceof Number && wanted instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
        }
        return value == null ? wanted == null : value.equals(wanted);
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    /** The values that the field path reaches from the object, following links and lists. */
    private static List<Object> values(Object object, String fieldName) {
        List<Object> values = new ArrayList<>();
        collect(object, fieldName.split("\\."), 0, values);
        return values;
    }

    private static void collect(Object object, String[] path, int index, List<Object> out) {
        Object value = Realm.get(field(object.getClass(), path[index]), object);
        if (index == path.length - 1) {
            out.add(value);
        } else if (value instanceof List) {
            for (Object element : (List<?>) value) {
                collect(element, path, index + 1, out);
            }
        } else if (value != null) {
            collect(value, path, index + 1, out);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }
}
