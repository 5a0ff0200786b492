/*
 * Reads and writes task records in one SQLite table through the connection that DbAccess supplies.
 * Every SQL statement and column name is produced at call time by decodeString, which walks
 * sqlData from a chosen offset, so the arguments at each call site pick both the text and its
 * length. Several call sites also take their arguments from sqlData entries, so editing that array
 * changes those arguments as well as the decoded text. The static createTable and dropTable run on
 * a raw handle for the open helper, while the instance methods bind record fields as positional
 * arguments.
 */
package com.fenvazo.framework.internal.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvazo.framework.internal.model.TaskRecord;

import java.util.ArrayList;

public final class RecordDao extends DbAccess
{
    public RecordDao(final Context context)
    {
        super(context);
    }

    private static final byte[] sqlData=new byte[]{72, -121, 50, 57, -6, -6, 13, -14, -3, 83, -74, -6, -7, 4, 78, -53, -21, -11, 12,
            3, -4, 26, -38, 7, -10, 70, -66, 4, 55, 11, -86, 2, 5, 63, 11, -84, -2, 18, -18, -3, 71, 11, -70, -10, 9,
            55, 11, -71, -4, -6, 4, -11, 10, 2, 0, 58, 8, -87, 20, -12, -10, 15, -15, 74, -24, 18, 11, -32, 18, 11, -32,
            18, 11, -32, 18, 11, -32, 21, -16, 12, 3, -20, 14, 68, -85, 18, -2, -11, 6, 68, -53, -21, -11, 12, 3, -4,
            26, -38, 7, -10, 70, -56, -11, 4, 67, -74, -6, -7, 14, -3, 1, -14, 81, -81, -3, 8, -5, 11, -18, -8, 88, -76,
            5, -21, 88, -66, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7, 71, 11, -74, 4, 67, -74, -6, -7, 14, -3, 1,
            -14, 69, 11, -86, 2, 5, 75, -85, 14, -20, 3, 71, 11, -84, -2, 18, -18, -3, 83, -77, -4, 0, 6, 58, 11, -70,
            -10, 9, 67, -77, -4, 0, 6, 58, 11, -71, -4, -6, 4, -11, 10, 2, 0, 67, -77, -4, 0, 6, 61, -2, -8, 6, -16, 14,
            68, -71, -13, 2, 1, 76, -53, -21, -11, 12, 3, -4, 26, -38, 7, -10, 78, -88, 14, 2, -14, 12, 68, -86, 2, 5,
            75, -30, 28, -32, 4, 4, 11, 2, -20, 14, 68, -53, -21, -11, 12, 3, -4, 26, -38, 7, -10, 78, -84, 13, -16, 83,
            -71, -4, -6, 4, -11, 10, 2, 0, 67, -30, 28, -32, 30, -88, 14, 2, -14, 12, 68, -86, 2, 5, 75, -30, 28, -32,
            30, -66, -14, 9, 67, -74, 4, 67, -30, 28, -32, 30, -4, -6, 4, -11, 10, 2, 0, 13, -8, 6, 1, -18, 83, -11, 9,
            -71, -13, 2, 1, 76, -53, -21, -11, 12, 3, -4, 26, -38, 7, -10, 78, -88, 14, 2, -14, 12, 68, -86, 2, 5, 75,
            -30, 28, -32, 30, -66, -14, 9, 67, -74, 4, 67, -30, 28, -32, 13, -8, 6, 1, -18, 83, -11, 9, -71, -13, 2, 1,
            76, -53, -21, -11, 12, 3, -4, 26, -38, 7, -10, 78, -88, 14, 2, -14, 12, 68, -86, 2, 5, 75, -30, 28, -32,
            -10, 9, -2, 18, -18, -3, 2, 5, -15, 2, -2, 79, -85, 18, -2, -11, 6, 68, -74, 2, 69, -70, -20, 14, -11, -2,
            0, 82, -53, -21, -11, 12, 3, -4, 26, -38, 7, -10};
    /**
     * Never reassigned. query ORs it with small constants to form the start argument of its
     * column-name decodes.
     */
    private static int sqlKey=0x34;

    // Decodes an obfuscated SQL statement or column name from sqlData.
    private static String decodeString(final int start,final short keyOffset,final short dataOffset)
    {
        final byte[] data=RecordDao.sqlData;
        // Output length is 121 minus start, so start must stay below 121. The first byte is
        // dataOffset plus 99, and each later byte is the previous one minus the next sqlData byte
        // and one, reading from index keyOffset plus five onward.
        final int size=121-start;
        int index=keyOffset+4;
        final byte[] bytes=new byte[size];
        int off=0,v=dataOffset+99;
        do
        {
            index++;
            bytes[off++]=(byte)v;
            if(off==size)
                break;
            v=v-data[index]-1;
        }while(true);
        // new String(bytes, 0) turns each byte into one char with a zero high byte. Interning
        // makes repeated decodes of the same text share one instance.
        return new String(bytes,0).intern();
    }

    public static void createTable(final SQLiteDatabase sqLiteDatabase)
    {
        // Both the start and the offset arguments come from sqlData itself, so changing that entry
        // changes which text is decoded and how long it is.
        sqLiteDatabase.execSQL(RecordDao.decodeString(sqlData[54],(short)(sqlData[54]|73),(byte)sqlData[54]));
    }
    public static void dropTable(final SQLiteDatabase sqLiteDatabase)
    {
        // A start of 90 yields a 31-character statement. The open helper runs this just before
        // createTable whenever the version changes.
        sqLiteDatabase.execSQL(RecordDao.decodeString(90,(short)0x184,(byte)sqlData[110]));
    }

    public final void insert(final TaskRecord record)
    {
        // The five values bind in the order status, key, start time, end time, update time, so the
        // decoded statement's placeholders must follow that order. Errors surface only as
        // exceptions from execSQL.
        writableDatabase().execSQL(RecordDao.decodeString(46,
                (short)-sqlData[110],(byte)sqlData[88]),
                    new Object[]{record.getStatus(),record.getKey(),
                        record.getStartTime(),record.getEndTime(),
                        record.getUpdateTime()});
    }

    public final void delete(final String taskKey)
    {
        // Binds the task key as the only argument.
        writableDatabase().execSQL(RecordDao.decodeString((byte)-sqlData[84],
                (short)193,(byte)sqlData[110]),new Object[] { taskKey });
    }

    public final void update(final String taskKey,final int status,final long endTime)
    {
        // Arguments bind as end time, key, status, which is not the parameter order, so the
        // statement's placeholders must match this sequence.
        writableDatabase().execSQL(RecordDao.decodeString(sqlData[197],
                (short)229,(byte)sqlData[37]),new Object[] { endTime,taskKey,status });
    }

    public final boolean exists(final String key,final int status) {
        // Status is passed as text because rawQuery takes string arguments. The result is true
        // when at least one row comes back, and the cursor is closed before returning.
        final Cursor cursor = this.readableDatabase().rawQuery(RecordDao.decodeString((byte)sqlData[0],
                (short)295,(byte)-sqlData[78]),new String[] { key, String.valueOf(status) });
        final boolean result = cursor.moveToNext();
        cursor.close();
        return result;
    }
    public final ArrayList<TaskRecord> query(final String key)
    {
        // A fresh list is built on each call, one TaskRecord per row; an unknown key gives an
        // empty list, never null.
        final ArrayList<TaskRecord> records=new ArrayList<TaskRecord>();
        final Cursor cursor = this.readableDatabase().rawQuery(RecordDao.decodeString((byte)(sqlData[9]),
                (short)(sqlData[9]|0x104),(byte)-sqlData[78]),new String[] { key });
        while(cursor.moveToNext())
        {
            final TaskRecord record=new TaskRecord();
            // Column indexes are looked up by decoded name on every row. getColumnIndex returns -1
            // for a name missing from the result.
            record.setStatus(cursor.getInt(cursor.getColumnIndex(RecordDao.decodeString((byte)(sqlKey|0x43),
                    (short)228,(byte)sqlData[88]))));
            record.setKey(cursor.getString(cursor.getColumnIndex(RecordDao.decodeString((byte)(sqlKey|0x42),
                    (short)386,(byte)sqlData[37]))));
            record.setEndTime(cursor.getLong(cursor.getColumnIndex(RecordDao.decodeString((byte)(sqlKey|0x42),
                    (short)(sqlKey|0x148),(byte)sqlData[31]))));
            record.setStartTime(cursor.getLong(cursor.getColumnIndex(RecordDao.decodeString((byte)(sqlKey|0x40),
                    (short)((byte)(sqlKey|0x40)|0x10a),(byte)-sqlData[78]))));
            record.setUpdateTime(cursor.getLong(cursor.getColumnIndex(RecordDao.decodeString(113,
                    (short)288,(byte)sqlData[19]))));
            records.add(record);
        }
        cursor.close();
        return records;
    }

}
