/*
 * Stand-in for the ad service's SDK, which no registry here serves. It has only the members that
 * AdManager calls, shows plain placeholders and uses no network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner whose view is a solid placeholder. A click on it is reported to the interaction
 * listener.
 */
public class TTBannerAd {
    public static final int INTERACTION_TYPE_NONE = 0;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final View bannerView;

    TTBannerAd(Context context) {
        this.bannerView = new View(context);
        this.bannerView.setBackgroundColor(Color.rgb(255, 165, 0));
    }

    public View getBannerView() {
        return bannerView;
    }

    /**
     * The stand-in has one placeholder, so there is nothing to rotate.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * Only clicks are reported; onAdShow is never called here, while the real banner reports each
     * display through it.
     */
    public void setBannerInteractionListener(final AdInteractionListener listener) {
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdClicked(view, INTERACTION_TYPE_NONE);
            }
        });
    }
}
