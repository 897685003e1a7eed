/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager adManager;

    /**
     * Logs the app id and name it is set up with, and makes the manager that getAdManager() answers
     * from now on.
     */
    public static void init(Context context, TTAdConfig config) {
        // The context is ignored here, whereas the real init uses it to start the SDK.
        Log.i("TTAdSdk", "init " + config.appId + " " + config.appName);
        adManager = new TTAdManager();
    }

    /**
     * Null before init().
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
