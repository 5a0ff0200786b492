package com.pritaro.sdk.storage.local;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * The messages the server sent the user, kept under "messages".
 */
public final class MessageStore extends JsonListStore {

    private static MessageStore instance;

    private MessageStore(Context context) {
        super(context, "messages");
    }

    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context);
        }
        return instance;
    }

    public void add(String message, String link) {
        JsonObject entry = new JsonObject();
        entry.addProperty("message", message);
        entry.addProperty("link", link);
        append(entry);
    }
}
