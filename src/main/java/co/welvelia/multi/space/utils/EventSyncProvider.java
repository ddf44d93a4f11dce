/*
 * A ContentProvider whose only working entry point is call. A call with the matching method name
 * forwards arg as the event name and extras as the parameters to AnalyticsTracker. query, insert,
 * update, delete and getType do nothing, returning null or 0.
 */
package co.welvelia.multi.space.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvelia.multi.space.StringDecoder;

public class EventSyncProvider extends ContentProvider {
    public static final String eventMethod = StringDecoder.decode(new byte[]{}, new byte[]{});
    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String name, @NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // AnalyticsTracker.getInstance throws IllegalStateException unless init has already run in
        // the provider's process.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            AnalyticsTracker.getInstance().logEventWithBundle(arg, extras);
        }
        // The result is always null, so callers get nothing back, including on a successful log.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
