/*
 * Closes a cursor unless it is null or already closed, and ignores any exception that close
 * throws.
 */
package com.baidu.rm.utils;

import android.database.Cursor;

/**
 * Cursor helpers.
 */
public class CursorUtils {

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
