/*
 * Adds action and interval pairs to the "reports" list. Entries are only ever appended, so the
 * same action can appear more than once.
 */
package com.pritaro.sdk.storage.local;

import android.content.Context;

/**
 * The status reports the server asked for, each an action and its interval, kept under "reports".
 */
public final class ReportSchedule extends JsonListStore {


    private ReportSchedule(Context context) {
        super(context, "reports");
    }

    public static ReportSchedule getInstance(Context context) {
        return new ReportSchedule(context);
    }

    public void add(Entry entry) {
        append(entry);
    }

    /**
     * Gson writes its two fields by name, so each stored item has the form {"action": ...,
     * "interval": ...}.
     */
    public static final class Entry {
        private final String action;
        private final long interval;

        public Entry(String action, long interval) {
            this.action = action;
            this.interval = interval;
        }
    }
}
