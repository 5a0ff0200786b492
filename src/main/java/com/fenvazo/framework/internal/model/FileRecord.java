/*
 * Serializable holder for one file transfer: its name, URL, target file and whether it can resume,
 * plus total and downloaded sizes and a finished flag that callers update as the work proceeds.
 * The four-argument constructor sets only the identity fields, so the sizes start at zero and
 * finished starts false until set.
 */
package com.fenvazo.framework.internal.model;

import java.io.File;
import java.io.Serializable;

public final class FileRecord implements Serializable
{
    public FileRecord() {
    }

    public FileRecord(String name, String url, File file, boolean resumable) {
        this.name = name;
        this.url = url;
        this.file = file;
        this.resumable = resumable;
    }


    public final boolean getResumable()
    {
        return this.resumable;
    }

    public final boolean getFinished()
    {
        return this.finished;
    }

    public final String getName()
    {
        return this.name;
    }

    public final void setTotalSize(final long totalSize)
    {
        this.totalSize=totalSize;
    }

    public final void setFinished(final boolean finished)
    {
        this.finished=finished;
    }

    public final String getUrl()
    {
        return this.url;
    }

    /**
     * The only synchronized accessor; it stores the long while holding the record's own monitor.
     */
    public final synchronized void setDownloadedSize(final long downloadedSize)
    {
        this.downloadedSize=downloadedSize;
    }

    public final File getFile()
    {
        return this.file;
    }

    public final long getTotalSize()
    {
        return this.totalSize;
    }

    public final long getDownloadedSize()
    {
        return this.downloadedSize;
    }

    private String name;
    private String url;
    private File file;
    private long totalSize;
    private long downloadedSize;
    private boolean resumable;
    private boolean finished;
}
