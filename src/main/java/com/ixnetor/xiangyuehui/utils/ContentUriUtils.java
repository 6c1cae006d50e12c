/*
 * Turns a content Uri into a file path by reading its MediaStore DATA column. loadInBackground
 * runs the query on the calling thread and blocks it.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class ContentUriUtils {
    public static String getRealPathFromUri(Uri uri, Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(context, uri,
                projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        // 查不到(无cursor或无记录)时返回null
        if (cursor == null) {
            return null;
        }
        // Throws IllegalArgumentException if the provider's cursor has no DATA column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        return cursor.moveToFirst() ? cursor.getString(column_index) : null;
    }
}
