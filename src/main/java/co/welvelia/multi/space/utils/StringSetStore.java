/*
 * Keeps two string sets, history and favorites, in a multi-process MMKV instance. Each change
 * reads the current set, edits it and encodes the whole set back under its key. MMKV must already
 * be initialized, as AppInitializer does, before any method here runs.
 */
package co.welvelia.multi.space.utils;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

import co.welvelia.multi.space.StringDecoder;

public class StringSetStore {

    public static final String historyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String favoriteKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static Set<String> getHistory() {
        // When the key is absent, the supplied empty HashSet is returned.
        return getStore().decodeStringSet(historyKey, new HashSet<>());
    }

    public static MMKV getStore() {
        // Looked up by ID on every call, in MULTI_PROCESS_MODE so that writes are visible to the
        // app's other processes.
        return MMKV.mmkvWithID(StringDecoder.decode(new byte[]{}, new byte[]{}), MMKV.MULTI_PROCESS_MODE);
    }

    public static Set<String> getFavorites() {
        return getStore().decodeStringSet(favoriteKey, new HashSet<>());
    }

    public static void addHistory(String str) {
        Set<String> history = getHistory();
        // Adding a value already present leaves the set unchanged but still rewrites it.
        history.add(str);
        getStore().encode(historyKey, history);
    }

    public static void addFavorite(String str) {
        Set<String> favorites = getFavorites();
        favorites.add(str);
        getStore().encode(favoriteKey, favorites);
    }

    public static void removeFavorite(String str) {
        Set<String> favorites = getFavorites();
        // Removing a value that is not present rewrites the unchanged set.
        favorites.remove(str);
        getStore().encode(favoriteKey, favorites);
    }
}
