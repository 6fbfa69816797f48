// Stand-in for Firebase Realtime Database: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** Stores the object at this path as a JSON tree, replacing what stood there. */
    public void setValue(Object value) {
        JsonElement tree = new Gson().toJsonTree(value);
        synchronized (database) {
            JsonObject node = database.root;
            String[] names = names();
            for (int i = 0; i < names.length - 1; i++) {
                JsonElement next = node.get(names[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(names[i], next);
                }
                node = next.getAsJsonObject();
            }
            node.add(names[names.length - 1], tree);
        }
    }

    /** Answers once, on the main thread, with what stands at this path now. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String name : names()) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private String[] names() {
        return path.replaceAll("^/+|/+$", "").split("/+");
    }
}
