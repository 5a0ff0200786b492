/*
 * Gson type token for deserializing a list of ThirdSdkLoader.SdkEntry, keeping a reference to its
 * loader.
 */
package com.pritaro.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ThirdSdkTypeToken extends TypeToken<ArrayList<ThirdSdkLoader.SdkEntry>> {
    final ThirdSdkLoader owner;

    ThirdSdkTypeToken(ThirdSdkLoader owner) {
        this.owner = owner;
    }
}
