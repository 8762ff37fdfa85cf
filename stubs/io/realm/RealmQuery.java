// Stand-in for Realm (not served for the JVM): filters a stored class by field values (read by reflection).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final Realm realm;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addEqual(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addEqual(fieldName, value);
    }

    private RealmQuery<E> addEqual(String fieldName, Object value) {
        // Realm throws IllegalArgumentException when the value's type does not match the field's
        // type. Here a mismatch just fails to match in matches().
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(this, Realm.field(clazz, fieldName), sortOrder);
    }

    public E findFirst() {
        List<E> all = run();
        return all.isEmpty() ? null : all.get(0);
    }

    // Matching stored objects in table order; callers hold no lock.
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> out = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject o : realm.store.table(clazz)) {
                if (matches(o)) {
                    out.add((E) o);
                }
            }
        }
        return out;
    }

    private boolean matches(Object o) {
        for (int i = 0; i < fields.size(); i++) {
            Object actual = Realm.value(fields.get(i), o);
            Object wanted = values.get(i);
            boolean same;
            if (actual instanceof Number && wanted instanceof Number) {
                same = ((Number) actual).longValue() == ((Number) wanted).longValue();
            } else {
                same = actual == null ? wanted == null : actual.equals(wanted);
            }
            if (!same) {
                return false;
            }
        }
        return true;
    }
}
