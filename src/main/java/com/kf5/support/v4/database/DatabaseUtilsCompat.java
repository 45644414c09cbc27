/*
 * Provides static helpers that build SQL selection strings and argument arrays for combined
 * queries.
 */
package com.kf5.support.v4.database;

import android.text.TextUtils;

public class DatabaseUtilsCompat {
    private DatabaseUtilsCompat() {
    }

    /**
     * Joins two where clauses, for example "a=?" and "b=?", into "(a=?) AND (b=?)"; if one side is
     * null or empty, the other side is returned unchanged.
     */
    public static String concatenateWhere(String a, String b) {
        if (!TextUtils.isEmpty(a)) {
            if (TextUtils.isEmpty(b)) {
                return a;
            } else {
                return "(" + a + ") AND (" + b + ")";
            }
        }
        return b;
    }

    public static String[] appendSelectionArgs(String[] originalValues, String[] newValues) {
        // When originalValues is null or empty, the newValues array itself is returned rather than
        // a copy.
        if (originalValues != null && originalValues.length != 0) {
            String[] result = new String[originalValues.length + newValues.length];
            System.arraycopy(originalValues, 0, result, 0, originalValues.length);
            System.arraycopy(newValues, 0, result, originalValues.length, newValues.length);
            return result;
        } else {
            return newValues;
        }
    }
}
