/*
 * Replacement for a Firebase Realtime Database reference: a path into FirebaseDatabase's tree.
 */
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * A path string into the shared in-memory tree; unlike Firebase, writes return no Task and apply
 * at once.
 */
public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike Firebase, this rejects no path characters such as '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String pathString) {
        String joined = path;
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                joined = joined.isEmpty() ? part : joined + "/" + part;
            }
        }
        return new DatabaseReference(database, joined);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** Replaces the whole node: a bean is stored as its properties, null removes the node. */
    public void setValue(Object value) {
        write(value);
        database.changed(path);
    }

    /** Sets each named child, leaving the node's other children as they are. */
    public void updateChildren(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            child(entry.getKey()).write(entry.getValue());
        }
        database.changed(path);
    }

    public void removeValue() {
        setValue(null);
    }

    public void removeValue(final CompletionListener listener) {
        removeValue();
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener, false);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    Object read() {
        Object node = database.root;
        for (String part : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private void write(Object value) {
        Object stored = DataSnapshot.toTree(value);
        Map<String, Object> parent = database.root;
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = parent.get(parts[i]);
            if (!(next instanceof Map)) {
                if (stored == null) {
                    return;
                }
                next = new TreeMap<String, Object>();
                parent.put(parts[i], next);
            }
            parent = (Map<String, Object>) next;
        }
        if (stored == null) {
            // Removing a last child leaves its parent as an empty map, which still exists() here,
            // unlike Firebase, where empty nodes vanish.
            parent.remove(parts[parts.length - 1]);
        } else {
            parent.put(parts[parts.length - 1], stored);
        }
    }
}
