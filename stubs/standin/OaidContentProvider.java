/*
 * Stand-in for the device's OAID content provider (authority com.vivo.vms.IdProvider), read by
 * app.valnotix.OaidProvider: any query answers one row whose "value" column holds the OAID the test
 * set. A Robolectric test registers it with Robolectric.setupContentProvider.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public final class OaidContentProvider extends ContentProvider {
    public volatile String oaid;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"value"});
        cursor.addRow(new Object[] {oaid});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
