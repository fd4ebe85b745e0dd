/*
 * Replacement for the Firebase Realtime Database server and client: one JSON-like tree in memory
 * for the life of the process (nested maps of String, Long, Double and Boolean leaves). Writes
 * apply at once; listeners hear of them on the main thread after the writing call returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final Map<String, Object> root = new TreeMap<>();
    /** Each attached listener with the node it listens to. */
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();
    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, "").child(path);
    }

    /** Push keys sort in creation order. */
    String nextPushKey() {
        return String.format("-K%015d", ++pushCount);
    }

    void addListener(DatabaseReference ref, ValueEventListener listener) {
        listeners.put(listener, ref);
        deliver(ref, listener, true);
    }

    void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener at, above or below the changed path. */
    void changed(String path) {
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : listeners.entrySet()) {
            String listened = entry.getValue().path;
            if (isWithin(path, listened) || isWithin(listened, path)) {
                deliver(entry.getValue(), entry.getKey(), true);
            }
        }
    }

    private static boolean isWithin(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    /** The snapshot is taken now, so every listener told of one write sees the node as it made it. */
    void deliver(final DatabaseReference ref, final ValueEventListener listener, final boolean onlyIfListening) {
        final DataSnapshot snapshot = new DataSnapshot(ref, DataSnapshot.copy(ref.read()));
        post(new Runnable() {
            @Override
            public void run() {
                if (!onlyIfListening || listeners.containsKey(listener)) {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
