/*
 * Receives ad events and app-session lock changes on the game's behalf and only logs each one
 * under the tag below, so tests read the game's side from those lines. The event methods are
 * static and keep no state, while the lock lives on the single instance that getInstance() creates
 * on its first call.
 */
package com.dorsatro.gameengine;

import android.util.Log;

/**
 * The game's receiving end of AdManager. The game's own code is not part of this project, so each
 * event and each change of the app-session lock is written to the log under one tag.
 */
public class CommonFunction {
    private static final String TAG = "CommonFunction";
    private static CommonFunction instance;
    private boolean appSessionLock = false;

    private CommonFunction(){
    }

    /**
     * Synchronized so that two first calls at once cannot create two instances; every later call
     * returns the one made first.
     */
    public synchronized static CommonFunction getInstance() {
        if (instance == null) {
            instance = new CommonFunction();
        }
        return instance;
    }

    /**
     * Held while a full-screen ad shows.
     */
    public void setAppSessionLock(boolean lock) {
        // The flag is only stored and logged, and the message "appSessionLock true" or
        // "appSessionLock false" is what tests scan for its latest value.
        this.appSessionLock = lock;
        Log.i(TAG, "appSessionLock " + this.appSessionLock);
    }

    public static void onAdsInterstitialReady() {
        Log.i(TAG, "onAdsInterstitialReady");
    }

    public static void onAdsInterstitialStarted() {
        Log.i(TAG, "onAdsInterstitialStarted");
    }

    public static void onAdsInterstitialReward() {
        Log.i(TAG, "onAdsInterstitialReward");
    }

    public static void onAdsInterstitialClosed() {
        Log.i(TAG, "onAdsInterstitialClosed");
    }

    public static void onAdsInterstitialFailed() {
        Log.i(TAG, "onAdsInterstitialFailed");
    }

    public static void onAdsVideoReady() {
        Log.i(TAG, "onAdsVideoReady");
    }

    public static void onAdsVideoStarted() {
        Log.i(TAG, "onAdsVideoStarted");
    }

    public static void onAdsVideoReward() {
        Log.i(TAG, "onAdsVideoReward");
    }

    public static void onAdsVideoClosed() {
        Log.i(TAG, "onAdsVideoClosed");
    }

    public static void onAdsVideoFailed() {
        Log.i(TAG, "onAdsVideoFailed");
    }
}
