/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads. Every load answers later on the main thread: an ad for a code id that is not empty,
 * onError for an empty one.
 */
public class TTAdNative {
    public static final int ERROR_EMPTY_CODE_ID = 1;

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TTBannerAd ad);
    }

    public interface InteractionAdListener {
        void onError(int code, String message);

        void onInteractionAdLoad(TTInteractionAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private static boolean hasCodeId(AdSlot adSlot) {
        return adSlot.getCodeId() != null && !adSlot.getCodeId().isEmpty();
    }

    public void loadBannerAd(final AdSlot adSlot, final BannerAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty code id loads here with no network; the real loader asks the ad
                // server and can fail for other reasons, such as having no ad to fill.
                if (hasCodeId(adSlot)) {
                    listener.onBannerAdLoad(new TTBannerAd(context));
                } else {
                    listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
                }
            }
        });
    }

    public void loadInteractionAd(final AdSlot adSlot, final InteractionAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasCodeId(adSlot)) {
                    listener.onInteractionAdLoad(new TTInteractionAd());
                } else {
                    listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
                }
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasCodeId(adSlot)) {
                    // Load and cached come together in one task here, whereas the real SDK reports
                    // cached only once the video has been downloaded.
                    listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                    listener.onFullScreenVideoCached();
                } else {
                    listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
                }
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (hasCodeId(adSlot)) {
                    listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                    listener.onRewardVideoCached();
                } else {
                    listener.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
                }
            }
        });
    }
}
