/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /**
     * A loader whose ads are made for the given context.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
