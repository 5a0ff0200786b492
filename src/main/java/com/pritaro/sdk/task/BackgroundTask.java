package com.pritaro.sdk.task;

import android.os.AsyncTask;

/**
 * Work that runs off the UI thread and hands its result back on it.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
