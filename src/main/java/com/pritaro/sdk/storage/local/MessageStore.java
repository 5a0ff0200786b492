/*
 * Stores each server message together with its link as one {message, link} object in the
 * "messages" list.
 */
package com.pritaro.sdk.storage.local;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * The messages the server sent the user, kept under "messages".
 */
public final class MessageStore extends JsonListStore {


    private MessageStore(Context context) {
        super(context, "messages");
    }

    public static MessageStore getInstance(Context context) {
        // Each call makes a new store, which costs little because the list lives in the
        // preferences, not in the object.
        return new MessageStore(context);
    }

    public void add(String message, String link) {
        JsonObject entry = new JsonObject();
        entry.addProperty("message", message);
        entry.addProperty("link", link);
        append(entry);
    }
}
