/*
 * Filled by Gson from the status/query reply; a failed call leaves message and action null and
 * interval 0.
 */
package com.pritaro.sdk.protocol.status;

/**
 * The server's status: a message for the user, and how often (seconds) to report which action.
 */
public class StatusResponse {
    private String message;
    private long interval;
    private String action;

    public String getMessage() {
        return message;
    }

    public long getInterval() {
        return interval;
    }

    public String getAction() {
        return action;
    }
}
