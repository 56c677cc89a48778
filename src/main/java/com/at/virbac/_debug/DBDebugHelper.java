/*
 * Writes each row of a Cursor to DebugLog, one line per column, tagged with the calling class
 * name, and can close the cursor afterwards.
 */
package com.at.virbac._debug;

import android.database.Cursor;

public class DBDebugHelper {
    private static final String TAG = "V_" + DBDebugHelper.class.getSimpleName();

    public static final void printCursor(Cursor cursor, boolean close_cursor) {
        // Frame 1 of a freshly created exception's stack trace is whoever called printCursor.
        DebugLog.d(TAG, "printCursor; callerClassName : " + new Exception().getStackTrace()[1].getClassName());
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int count = 0;
                do {
                    DebugLog.d(TAG, "printCursor; row : [" + (++count) + "]");
                    int total_columnCount = cursor.getColumnCount();
                    for (int columnCnt = 0; columnCnt < total_columnCount; ++columnCnt) {
                        DebugLog.d(TAG, "printCursor; " + cursor.getColumnName(columnCnt) + " : " + cursor.getString(columnCnt));
                    }
                    DebugLog.d(TAG, "printCursor; ----- ");
                } while (cursor.moveToNext());
            }
            // The cursor is closed only when it is non-null, even if it had no rows.
            if (close_cursor) {
                cursor.close();
            }
        }
    }
}
