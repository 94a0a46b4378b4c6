/*
 * Disk string cache keyed by name, shared as one instance per cache directory. get returns that
 * instance, put writes or deletes, and getAsString reads. The data methods lock on the instance,
 * so a read through it never sees a write from another thread that is only half done.
 */
package com.seldetix.xgtools.tools;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small string cache on disk: one file per key under the app's cache dir ("ACache").
 */
public class ACache {

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        // Rebuilt only when the directory differs from the one held, so callers of the same app
        // get the same object.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    private File file(String key) {
        // The file name is the key's hashCode in decimal; for example, key "a" is stored in file
        // "97". A null key throws NullPointerException.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public synchronized void put(String key, String value) {
        File file = file(key);
        if (value == null) {
            file.delete();
            return;
        }
        // Creates the directory on the first write; a read before any write simply finds no file.
        dir.mkdirs();
        try {
            Files.write(file.toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partial file, so a later read returns null rather than
            // cut-off text.
            file.delete();
        }
    }

    /**
     * The value stored under key, or null when there is none.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
