// Stand-in for Realm (not served for the JVM): live query results, re-read from the store after each change.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private int rowsVersion;

    RealmResults(RealmQuery<E> query, Field sortField, Sort sortOrder) {
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    /**
     * Any thread may read these rows, under the store's lock, because this stub never checks the
     * calling thread. Realm's own results throw IllegalStateException when they are used from a
     * thread other than the one that made them.
     */
    private List<E> rows() {
        Realm.Store s = query.realm.store;
        synchronized (s) {
            if (rows == null || rowsVersion != s.version) {
                rowsVersion = s.version;
                rows = query.run();
                if (sortField != null) {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    Comparator<E> byField = Comparator.comparing(
                            o -> (Comparable) Realm.value(sortField, o),
                            Comparator.nullsFirst(Comparator.naturalOrder()));
                    rows.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
                }
            }
            return rows;
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, Realm.field(query.clazz, fieldName), sortOrder);
    }

    public boolean deleteAllFromRealm() {
        Realm.Store s = query.realm.store;
        s.checkWrite();
        synchronized (s) {
            List<E> doomed = rows();
            if (doomed.isEmpty()) {
                return false;
            }
            for (E o : doomed) {
                s.table(o.getClass()).removeIf(x -> x == o);
                o.store = null;
            }
            s.version++;
            return true;
        }
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.addListener(query.realm, this, listener);
    }
}
