/*
 * Keeps a list of Serializable items in one file under the app's files directory. The constructor
 * loads the list, and every add, and each remove that finds its key, rewrites the whole file.
 * Subclasses give the file name and keyOf, which decides when two items are the same; add drops
 * any entry with the same key before appending. getPending returns a copy, so callers cannot
 * change the stored list.
 */
package com.evtevex.mymedela.util.storage;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests that failed and wait for the next synchronization, kept in a file so that they outlive
 * the app (every instance reads the same file; listeners write from the main thread). Entries are
 * told apart by their key.
 */
abstract class PendingStore<T extends Serializable> {

    private final File file;
    private final List<T> pending;

    PendingStore(Context context, String name) {
        file = new File(context.getFilesDir(), name);
        pending = read();
    }

    protected abstract String keyOf(T item);

    public synchronized List<T> getPending() {
        return new ArrayList<>(pending);
    }

    public synchronized void add(T item) {
        // Dropping the old entry first moves a re-added item to the end of the list instead of
        // duplicating it.
        removeKey(keyOf(item));
        pending.add(item);
        write();
    }

    public synchronized void remove(T item) {
        if (removeKey(keyOf(item))) {
            write();
        }
    }

    private boolean removeKey(String key) {
        for (int i = 0; i < pending.size(); i++) {
            if (key.equals(keyOf(pending.get(i)))) {
                pending.remove(i);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private List<T> read() {
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (List<T>) in.readObject();
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                // A missing file, or one that cannot be read or does not hold a list, leaves the
                // store empty; the next write replaces the file.
                Log.e(getClass().getName(), "Could not read " + file, e);
            }
        }
        return new ArrayList<>();
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new ArrayList<>(pending));
        } catch (IOException e) {
            Log.e(getClass().getName(), "Could not write " + file, e);
        }
    }
}
