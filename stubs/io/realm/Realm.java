// Stand-in for Realm (not served for the JVM): an in-memory object store per configuration name, shared in the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements java.io.Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });
    private static RealmConfiguration defaultConfiguration;

    final Store store;

    private Realm(RealmConfiguration config) {
        synchronized (STORES) {
            Store s = STORES.get(config.name);
            if (s == null) {
                s = new Store(config);
                STORES.put(config.name, s);
            }
            store = s;
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c;
        synchronized (Realm.class) {
            c = defaultConfiguration;
        }
        if (c == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call makes a new Realm on the shared store. Realm instead hands out one cached,
        // reference-counted instance per thread, and each instance needs its own close().
        return new Realm(c);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // Realm confines an instance to the thread that opened it and throws on use from another
        // thread. Here the only per-thread rule is which thread holds the write lock.
        if (store.lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.lock.lock();
        synchronized (store) {
            // Snapshot of every stored object and a copy of its fields, for rollback.
            store.snapshot = new ArrayList<>();
            for (List<RealmObject> t : store.tables.values()) {
                for (RealmObject o : t) {
                    store.snapshot.add(new RealmObject[] {o, copy(o)});
                }
            }
        }
    }

    public void commitTransaction() {
        store.checkWrite();
        synchronized (store) {
            store.snapshot = null;
            store.version++;
        }
        store.lock.unlock();
        store.notifyListeners();
    }

    public boolean isInTransaction() {
        return store.lock.isHeldByCurrentThread();
    }

    public void cancelTransaction() {
        store.checkWrite();
        rollback();
    }

    private void rollback() {
        synchronized (store) {
            for (List<RealmObject> t : store.tables.values()) {
                for (RealmObject o : t) {
                    o.store = null;
                }
                t.clear();
            }
            for (RealmObject[] pair : store.snapshot) {
                copyFields(pair[1], pair[0]);
                pair[0].store = store;
                store.table(pair[0].getClass()).add(pair[0]);
            }
            store.snapshot = null;
            store.version++;
        }
        store.lock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (store.lock.isHeldByCurrentThread()) {
                rollback();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            if (e instanceof Error) {
                throw (Error) e;
            }
            throw new RuntimeException(e);
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    // Runs the transaction on a background thread; the callbacks come on the calling thread's Looper.
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        Looper looper = Looper.myLooper();
        // On a thread without a Looper, this stub sends the callbacks to the main Looper. Realm
        // instead throws IllegalStateException when callbacks are passed from such a thread.
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        RealmConfiguration config = store.config;
        ASYNC.execute(() -> {
            Realm bg = new Realm(config);
            try {
                bg.executeTransaction(transaction);
            } catch (Throwable e) {
                if (onError != null) {
                    handler.post(() -> onError.onError(e));
                } else {
                    Log.e("Realm", "Async transaction failed", e);
                }
                return;
            } finally {
                bg.close();
            }
            if (onSuccess != null) {
                handler.post(onSuccess::onSuccess);
            }
        });
    }

    public void insert(RealmObject object) {
        put(object, false);
    }

    public void insertOrUpdate(RealmObject object) {
        put(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject o : objects) {
            put(o, true);
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return put(object, true);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null) {
            throw new IllegalStateException("'" + clazz.getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return put(newInstance(clazz), false);
    }

    /**
     * Realm throws IllegalArgumentException for unmanaged objects and also copies linked objects.
     * This stub makes a shallow copy of any object it is given.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        synchronized (store) {
            for (E o : objects) {
                out.add(copy(o));
            }
        }
        return out;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.checkWrite();
        synchronized (store) {
            List<RealmObject> t = store.table(clazz);
            for (RealmObject o : t) {
                o.store = null;
            }
            t.clear();
            store.version++;
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        store.addListener(this, this, listener);
    }

    public void removeAllChangeListeners() {
        synchronized (store) {
            store.listeners.removeIf(l -> l.owner == this && l.subject == this);
        }
    }

    /**
     * Realm's close releases the instance, and any later use throws. Here close only drops this
     * Realm's listeners, and the instance stays usable.
     */
    public void close() {
        synchronized (store) {
            store.listeners.removeIf(l -> l.owner == this);
        }
    }

    private <E extends RealmObject> E put(E object, boolean update) {
        store.checkWrite();
        synchronized (store) {
            List<RealmObject> t = store.table(object.getClass());
            Field pk = primaryKey(object.getClass());
            if (pk != null) {
                Object key = value(pk, object);
                for (RealmObject o : t) {
                    if (key == null ? value(pk, o) == null : key.equals(value(pk, o))) {
                        if (!update) {
                            // Realm reports a duplicate primary key with
                            // RealmPrimaryKeyConstraintException. This stub throws a plain
                            // IllegalArgumentException.
                            throw new IllegalArgumentException("Primary key value already exists: " + key);
                        }
                        copyFields(object, o);
                        store.version++;
                        @SuppressWarnings("unchecked") E e = (E) o;
                        return e;
                    }
                }
            }
            // This is a shallow copy, so linked RealmObjects and lists stay shared with the
            // caller's object. Realm's copyToRealm copies linked objects into the store as well.
            E stored = copy(object);
            stored.store = store;
            t.add(stored);
            store.version++;
            return stored;
        }
    }

    // Persisted fields: the non-static fields declared below RealmObject.
    static List<Field> fields(Class<?> c) {
        List<Field> out = new ArrayList<>();
        for (; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Realm also skips transient fields and fields marked @Ignore. Here only static
                // fields are left out.
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    out.add(f);
                }
            }
        }
        return out;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + c.getSimpleName());
    }

    private static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object value(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field f : fields(from.getClass())) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> c) {
        try {
            Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an instance of " + c.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E o) {
        E c = newInstance((Class<E>) o.getClass());
        copyFields(o, c);
        return c;
    }

    // The shared state behind every Realm of one configuration name.
    static final class Store {
        final RealmConfiguration config;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final ReentrantLock lock = new ReentrantLock();
        final List<Listener> listeners = new ArrayList<>();
        List<RealmObject[]> snapshot;
        // Bumped on every change, so results know when to query again.
        int version;

        Store(RealmConfiguration config) {
            this.config = config;
        }

        List<RealmObject> table(Class<?> c) {
            List<RealmObject> t = tables.get(c);
            if (t == null) {
                t = new ArrayList<>();
                tables.put(c, t);
            }
            return t;
        }

        void checkWrite() {
            if (!lock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        synchronized void addListener(Realm owner, Object subject, RealmChangeListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
            }
            listeners.add(new Listener(owner, subject, listener, new Handler(looper)));
        }

        @SuppressWarnings("unchecked")
        void notifyListeners() {
            List<Listener> copy;
            synchronized (this) {
                copy = new ArrayList<>(listeners);
            }
            for (Listener l : copy) {
                l.handler.post(() -> l.listener.onChange(l.subject));
            }
        }
    }

    static final class Listener {
        final Realm owner;
        final Object subject;
        @SuppressWarnings("rawtypes")
        final RealmChangeListener listener;
        final Handler handler;

        @SuppressWarnings("rawtypes")
        Listener(Realm owner, Object subject, RealmChangeListener listener, Handler handler) {
            this.owner = owner;
            this.subject = subject;
            this.listener = listener;
            this.handler = handler;
        }
    }
}
