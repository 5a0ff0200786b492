/*
 * Only a getter exists, so the name stays null unless something fills the field directly.
 */
package com.pritaro.sdk.third;

/**
 * A third-party SDK the app ships, by name.
 */
public class ThirdSDK {
    private String name;

    public String getName() {
        return name;
    }
}
