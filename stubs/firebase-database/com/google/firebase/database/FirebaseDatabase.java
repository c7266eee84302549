// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which cannot be
// had here. The whole database is an in-memory JSON tree read from the file that the setting
// "firebase.database.json" names (a Java system property, else the environment variable
// FIREBASE_DATABASE_JSON); with no setting the tree is empty. The file is read again when the
// setting or the file's modification time changes.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;

public class FirebaseDatabase {
    public static final String SETTING = "firebase.database.json";

    private static FirebaseDatabase instance;
    private static String loadedPath;
    private static long loadedStamp;

    final Object lock = new Object();
    JsonElement root;

    private FirebaseDatabase(JsonElement root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String path = System.getProperty(SETTING, System.getenv("FIREBASE_DATABASE_JSON"));
        long stamp = path == null ? 0 : new File(path).lastModified();
        // A changed setting or file gives a new instance, and references made earlier keep reading
        // the old tree, whereas the real getInstance always returns the same database.
        if (instance == null || !java.util.Objects.equals(path, loadedPath) || stamp != loadedStamp) {
            instance = new FirebaseDatabase(read(path));
            loadedPath = path;
            loadedStamp = stamp;
        }
        return instance;
    }

    private static JsonElement read(String path) {
        if (path == null || !new File(path).isFile()) {
            return JsonNull.INSTANCE;
        }
        try (Reader reader = new FileReader(path)) {
            return JsonParser.parseReader(reader);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the database file " + path, e);
        }
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }
}
