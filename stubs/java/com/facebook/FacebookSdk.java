// Stand-in for the Facebook SDK's set-up: nothing is initialized before sdkInitialize.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static String applicationId;
    private static boolean initialized;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    /**
     * Ignores the context here; the SDK reads its settings from it.
     */
    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
