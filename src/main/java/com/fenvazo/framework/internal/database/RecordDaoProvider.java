/*
 * Process-wide entry point to the record table. A single, lazily built RecordDao is shared by all
 * callers, and writes are serialized on the provider's monitor. Reads take no lock and may run
 * while a write is in progress.
 */
package com.fenvazo.framework.internal.database;

import android.content.Context;

import com.fenvazo.framework.internal.model.TaskRecord;

import java.util.List;

public class RecordDaoProvider
{
    private final RecordDao dao;

    private RecordDaoProvider(final Context context)
    {
        this.dao = new RecordDao(context);
    }

    public static RecordDaoProvider getInstance(final Context context)
    {
        // Double-checked creation: the first caller's context builds the DAO, and contexts passed
        // in later calls are ignored.
        if(RecordDaoProvider.instance==null) {
            synchronized (RecordDaoProvider.class) {
                if(RecordDaoProvider.instance==null)
                    RecordDaoProvider.instance=new RecordDaoProvider(context);
            }
        }
        return RecordDaoProvider.instance;
    }

    public final synchronized void insert(final TaskRecord record) {
        this.dao.insert(record);
    }

    public final synchronized void delete(final String taskKey) {
        this.dao.delete(taskKey);
    }

    public final synchronized void update(final String taskKey,final int status,final long endTime) {
        this.dao.update(taskKey,status,endTime);
    }

    public final boolean exists(final String key,final int status) {
        return this.dao.exists(key,status);
    }
    /**
     * Hands back the DAO's newly built ArrayList typed as List, so callers may change it without
     * affecting the table.
     */
    public final List<TaskRecord> query(final String key) {
        return this.dao.query(key);
    }

    private static RecordDaoProvider instance=null;

}
