// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of
// FirebaseDatabase. Value listeners get the current value asynchronously on the main thread, as
// the real client delivers its first snapshot.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

public class DatabaseReference {
    // Listeners registered per database; a listener is removed with removeEventListener.
    private static final Map<ValueEventListener, DatabaseReference> listeners = new WeakHashMap<>();

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public DatabaseReference child(String pathString) {
        String child = normalize(pathString);
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    public String getKey() {
        if (path.isEmpty()) return null;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Everything is in memory, so there is nothing more to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.put(listener, this);
        }
        // A value listener gets exactly one snapshot here, because nothing calls deliver again
        // later, whereas the real client calls onDataChange again on every change under the path.
        deliver(listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void deliver(ValueEventListener listener, boolean once) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!once) {
                synchronized (listeners) {
                    if (listeners.get(listener) != this) return;
                }
            }
            listener.onDataChange(new DataSnapshot(this, getKey(), valueAt()));
        });
    }

    JsonElement valueAt() {
        synchronized (database.lock) {
            JsonElement node = database.root;
            if (!path.isEmpty()) {
                for (String part : path.split("/")) {
                    if (node == null || !node.isJsonObject()) return JsonNull.INSTANCE;
                    node = ((JsonObject) node).get(part);
                }
            }
            return node == null ? JsonNull.INSTANCE : node;
        }
    }

    @Override
    public String toString() {
        return "memory://database/" + path;
    }
}
