/*
 * Appends items to a JSON array that is stored as one string preference. Each subclass picks its
 * key and adds a typed add method over append.
 */
package com.pritaro.sdk.storage.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * A list kept as a JSON array under one key of the app's SharedPreferences ("pritaro_local").
 */
abstract class JsonListStore {

    private final SharedPreferences prefs;
    private final String key;

    JsonListStore(Context context, String key) {
        this.prefs = context.getApplicationContext().getSharedPreferences("pritaro_local", Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * Reading, adding and writing all happen under a lock on the class, so two appends in this
     * process never lose each other's item, even across instances or keys. apply writes to disk
     * later, but the in-memory preferences already hold the new string for the next read.
     */
    final void append(Object item) {
        synchronized (JsonListStore.class) {
            // A missing key reads as an empty array; a stored value that is not a JSON array makes
            // this throw.
            JsonArray list = JsonParser.parseString(prefs.getString(key, "[]")).getAsJsonArray();
            list.add(new Gson().toJsonTree(item));
            prefs.edit().putString(key, list.toString()).apply();
        }
    }
}
