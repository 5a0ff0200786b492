/*
 * SQLite open helper for the record store at schema version 1. A new database gets the record
 * table, and any version change drops and recreates that table, so stored rows are lost. The file
 * name is produced by a byte decoder when the helper is constructed.
 */
package com.fenvazo.framework.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbOpenHelper extends SQLiteOpenHelper
{
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        RecordDao.createTable(db);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        RecordDao.dropTable(db);
        RecordDao.createTable(db);
    }

    public DbOpenHelper(final Context context) {
        super(context, DbOpenHelper.decodeString((short) 0, (short) 0, (byte) 0).intern(), null, 1);
    }

    private static final byte[] nameData = new byte[]{80, 86, -74, 40, -22, 7, 2, -16, -13, 4, 59, -59, -3};

    // Decodes the database file name from nameData.
    private static String decodeString(final short arr, final short key, final byte idx) {
        final byte[] data = DbOpenHelper.nameData;
        // Builds a ten-byte name. The first byte is a fixed start value, and each later byte is
        // the previous one minus the next nameData byte and five, reading from index four onward.
        // The three parameters are never read.
        int index = 3;
        int v = 102;
        final byte[] bytes = new byte[10];
        int off = 0;
        do {
            bytes[off] = (byte) v;
            index++;
            if (off == 9) {
                break;
            }
            ++off;
            v = v - data[index] - 5;
        } while (true);
        return new String(bytes, 0);
    }
}
