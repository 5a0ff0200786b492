/*
 * Plain row value for the task table: an integer status, a string key and three millisecond
 * timestamps for start, end and last update. RecordDao fills it column by column when reading and
 * reads its getters when inserting. SDKServiceMain stores each order as one of these records, with
 * the order id as its key.
 */
package com.fenvazo.framework.internal.model;

public final class TaskRecord
{
    public TaskRecord() {
    }

    /**
     * Start and end times keep their zero defaults, and updateTime is set to zero explicitly.
     */
    public TaskRecord(final int status, final String key) {
        this.status = status;
        this.key = key;
        this.updateTime = 0L;
    }

    /**
     * For a new pending order, SDKServiceMain passes the current time as both the start and update
     * time and zero as the end time.
     */
    public TaskRecord(final int status, final String key, final long startTime, final long endTime, final long updateTime) {
        this.status = status;
        this.key = key;
        this.startTime = startTime;
        this.endTime = endTime;
        this.updateTime = updateTime;
    }

    public final int getStatus()
    {
        return this.status;
    }
    public final void setStatus(final int status)
    {
        this.status = status;
    }

    public final void setStartTime(final long startTime)
    {
        this.startTime = startTime;
    }

    public final void setKey(final String key)
    {
        this.key = key;
    }

    public final String getKey()
    {
        return this.key;
    }

    public final void setEndTime(final long endTime)
    {
        this.endTime = endTime;
    }

    public final long getStartTime()
    {
        return this.startTime;
    }

    public final void setUpdateTime(final long updateTime)
    {
        this.updateTime = updateTime;
    }

    public final long getEndTime()
    {
        return this.endTime;
    }

    public final long getUpdateTime()
    {
        return this.updateTime;
    }

    private int status;
    private String key;
    private long startTime;
    private long endTime;
    private long updateTime;
}
