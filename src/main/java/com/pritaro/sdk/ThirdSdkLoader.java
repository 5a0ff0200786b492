/*
 * Reads the list of third-party SDKs from a JSON asset and keeps only the entries of the requested
 * type. Gson fills a private subclass that adds a type field, and the entries are handed back as
 * plain ThirdSDK. If the asset is missing or cannot be read, the answer is an empty list.
 */
package com.pritaro.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.pritaro.sdk.third.ThirdSDK;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the app's third-SDK list, assets/pritaro_third_sdks.json: [{"name": ..., "type": ...}, ...].
 */
public final class ThirdSdkLoader {

    private final Context context;

    public ThirdSdkLoader(Context context) {
        this.context = context;
    }

    public List<ThirdSDK> getThirdSdks(int type) {
        List<ThirdSDK> sdks = new ArrayList<ThirdSDK>();
        // try-with-resources closes the asset stream even when parsing throws.
        try (Reader reader = new InputStreamReader(context.getAssets().open("pritaro_third_sdks.json"),
                StandardCharsets.UTF_8)) {
            // The type token gives Gson the full list type, so each element becomes an SdkEntry
            // and not a raw map.
            ArrayList<SdkEntry> entries = new Gson().fromJson(reader, new ThirdSdkTypeToken(this).getType());
            for (SdkEntry entry : entries) {
                // The filter compares exactly, so type 0 returns only the entries whose type field
                // is 0.
                if (entry.type == type) {
                    sdks.add(entry);
                }
            }
        } catch (IOException e) {
            // no list: no third SDKs
        }
        return sdks;
    }

    /**
     * Adds the JSON's type field, which ThirdSDK lacks, so Gson can fill it while callers still
     * get ThirdSDK.
     */
    static final class SdkEntry extends ThirdSDK {
        private int type;
    }
}
