/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial. A show plays it through later on the main thread: onAdShow, then onAdDismiss.
 */
public class TTInteractionAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    /**
     * The placeholder leads nowhere when clicked.
     */
    public int getInteractionType() {
        return TTBannerAd.INTERACTION_TYPE_NONE;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInteractionAd(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ad is dismissed at once in the same task, whereas the real ad stays on
                // screen until the user closes it.
                listener.onAdShow();
                listener.onAdDismiss();
            }
        });
    }
}
