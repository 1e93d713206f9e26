/*
 * Reads an identifier by querying a fixed content URI through the context's content resolver and
 * returning the "value" column of the first row. A null cursor, a missing column or any thrown
 * exception gives null instead.
 */
package app.valnotix;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class OaidProvider implements IdProvider {
    @Override
    public String getId(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("value");
            if (idx < 0) {
                return null;
            }

            return cursor.getString(idx);
        } catch (Exception e) {
            return null;
        } finally {
            // The cursor is closed in finally, so the early returns and the catch path all release
            // it.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
