package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

/**
 * Stand-in for LitePal (org.litepal, not served by any registry): gives the DataSupport stand-in
 * the context whose SQLite database it stores models in. Call once at application start.
 */
public class LitePal {

    public static void initialize(Context context) {
        DataSupport.useDatabase(context.getApplicationContext());
    }
}
