/*
 * Reads an OAID for Nubia devices from a system content provider, returning null when the context,
 * cursor or first row is missing.
 */
package oaid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import app.sdk.identifier.oaid.supplier.OaidSupplier;

/**
 * 努比亚
 */
public class NubiaOaidProvider implements OaidSupplier {

    @Override
    public String getOaid(Context context) {
        if (context == null) return null;
        String oaid = null;
        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Only the first row's device_ids_grndid column is read.
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
            }
            // The cursor is closed only when the query returned one.
            cursor.close();
        }
        return oaid;
    }
}
