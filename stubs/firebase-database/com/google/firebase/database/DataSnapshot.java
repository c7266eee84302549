// Stand-in for Firebase Realtime Database's DataSnapshot: one immutable value of the in-memory
// tree. getValue(Class) maps the JSON onto the class's fields (Gson), as the real client maps
// onto a bean.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private static final Gson GSON = new Gson();

    private final DatabaseReference ref;
    private final String key;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, String key, JsonElement value) {
        this.ref = ref;
        this.key = key;
        this.value = value == null ? JsonNull.INSTANCE : value;
    }

    public String getKey() {
        return key;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return !value.isJsonNull();
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        JsonElement node = value;
        for (String part : DatabaseReference.normalize(path).split("/")) {
            node = node != null && node.isJsonObject() ? ((JsonObject) node).get(part) : null;
        }
        return new DataSnapshot(childRef, childRef.getKey(), node);
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public long getChildrenCount() {
        if (value.isJsonObject()) return ((JsonObject) value).size();
        if (value.isJsonArray()) return value.getAsJsonArray().size();
        return 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) value).entrySet()) {
                children.add(new DataSnapshot(ref.child(e.getKey()), e.getKey(), e.getValue()));
            }
        } else if (value.isJsonArray()) {
            for (int i = 0; i < value.getAsJsonArray().size(); i++) {
                children.add(new DataSnapshot(ref.child(String.valueOf(i)), String.valueOf(i), value.getAsJsonArray().get(i)));
            }
        }
        return children;
    }

    /** The value as maps, lists, strings, numbers and booleans, or null when absent. */
    public Object getValue() {
        // Gson turns every JSON number into a Double here, so 3 comes back as 3.0, whereas the
        // real client gives a Long for whole numbers.
        return exists() ? GSON.fromJson(value, Object.class) : null;
    }

    public <T> T getValue(Class<T> valueType) {
        return exists() ? GSON.fromJson(value, valueType) : null;
    }
}
