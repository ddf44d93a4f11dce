/*
 * Content provider whose only working entry point is call. For one matching method name it logs an
 * analytics event that carries arg, then, if extras are supplied, reads a string from them and
 * removes it from the StringSetStore favorites. Query, insert, update, delete and getType do
 * nothing and return null or 0.
 */
package co.welvelia.multi.space;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvelia.multi.space.utils.AnalyticsTracker;
import co.welvelia.multi.space.utils.StringSetStore;

public class ErrorContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() { return false; }

    @Override
    public @Nullable Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) { return null; }

    @Override
    public @Nullable String getType(@NonNull Uri uri) { return null; }

    @Override
    public @Nullable Uri insert(@NonNull Uri uri, @Nullable ContentValues values) { return null; }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) { return 0; }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) { return 0; }

    @Override
    public @Nullable Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(method)) {
            Bundle post = new Bundle();
            post.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), arg);
            AnalyticsTracker.getInstance().logEventWithBundle(StringDecoder.decode(new byte[]{}, new byte[]{}), post);

            // The analytics event is logged even without extras; only the favorite removal needs
            // them.
            if (extras == null) return null;

            // getString gives null when the key is absent, and that value is passed on to
            // removeFavorite unchanged.
            var value = extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            StringSetStore.removeFavorite(value);
        }
        return null;
    }
}
