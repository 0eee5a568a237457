// Stand-in for MMKV, whose served artifact needs a native library that cannot load on the JVM: a
// small key-value store kept in <filesDir>/mmkv/default.properties, loaded by initialize and
// written on each put, so values survive a new defaultMMKV().
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static final Object LOCK = new Object();
    private static MMKV defaultInstance;

    private final File file;
    private final Properties values = new Properties();

    private MMKV(File file) throws IOException {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            }
        }
    }

    /** Creates <filesDir>/mmkv, loads the stored values and returns the directory's path. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        try {
            MMKV instance = new MMKV(new File(dir, "default.properties"));
            synchronized (LOCK) {
                defaultInstance = instance;
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dir, e);
        }
        return dir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        synchronized (LOCK) {
            if (defaultInstance == null) {
                throw new IllegalStateException("MMKV.initialize(Context) has not been called");
            }
            return defaultInstance;
        }
    }

    public String getString(String key, String defaultValue) {
        synchronized (values) {
            return values.getProperty(key, defaultValue);
        }
    }

    /** Stores the value, or removes the key for null, and writes the file; false if that fails. */
    public boolean putString(String key, String value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.setProperty(key, value);
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (OutputStream out = new FileOutputStream(tmp)) {
                values.store(out, null);
            } catch (IOException e) {
                return false;
            }
            return tmp.renameTo(file);
        }
    }
}
