// Stand-in for MMKV (its real library ships only Android native code): one SharedPreferences file per id.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MMKV {
    public static final int MULTI_PROCESS_MODE = 2;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static Context context;
    private static String rootDir;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static String initialize(Context context) {
        MMKV.context = context.getApplicationContext();
        rootDir = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    /**
     * The loader and log level are ignored here; MMKV uses them to load its native library and
     * filter its logs.
     */
    public static String initialize(Context context, LibLoader loader, MMKVLogLevel logLevel) {
        return initialize(context);
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default", 1);
    }

    /**
     * The mode is ignored, unlike MMKV's multi-process mode.
     */
    public static MMKV mmkvWithID(String id, int mode) {
        return new MMKV(context.getSharedPreferences("mmkv." + id, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, Set<String> value) {
        return prefs.edit().putStringSet(key, value).commit();
    }

    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> value = prefs.getStringSet(key, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }
}
