/*
 * Base class for data-access objects: each instance owns its own DbOpenHelper and hands subclasses
 * the writable or readable database that the helper opens on demand.
 */
package com.fenvazo.framework.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbAccess
{
    private DbOpenHelper helper;

    public DbAccess(final Context context) {
        this.helper = new DbOpenHelper(context);
    }

    protected final SQLiteDatabase writableDatabase() {
        return this.helper.getWritableDatabase();
    }

    protected final SQLiteDatabase readableDatabase() {
        return this.helper.getReadableDatabase();
    }
}
