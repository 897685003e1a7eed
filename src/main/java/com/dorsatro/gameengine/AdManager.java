/*
 * Manages ad slots for an Android game through the ad SDK: banners laid over the root layout,
 * interstitials, one full-screen video and one reward video. Callers get the singleton, call
 * initialize() to start the SDK and create the shared loader on the UI thread, then add or preload
 * slots that begin loading at once, and later use the is*Ready and show* methods. Load results and
 * user actions arrive through SDK listener callbacks that update per-slot loaded and canShow
 * flags, report events through CommonFunction's static methods, and request the next ad after a
 * close or 10 s after some errors. Around each show attempt the app session lock is first set to
 * false and set to true only when the ad is actually shown; close callbacks set it false again.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dorsatro.herotower2c.R;
import com.dorsatro.herotower2c.SmartApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that drives the ad SDK for banners, interstitials, an interstitial video and a reward
 * video. Every view and SDK call is posted to the UI thread of the Activity from
 * SmartApplication.getInstance().getCurrentActivity(). Each public call is a no-op until
 * initialize() has succeeded.
 */
public class AdManager {
    /**
     * Lazily created by getInstance(); nothing in this class resets it, so all state below lives
     * as long as the process.
     */
    private static AdManager instance;
    /**
     * Set only when initialize() found a current Activity; every public method checks it before
     * doing anything.
     */
    private boolean initialized = false;
    /**
     * Created in initialize() and then read or changed only inside runnables posted to the UI
     * thread, so a plain ArrayList is enough here, unlike interstitials.
     */
    private List<BannerAd> banners = null;

    /**
     * Loader shared by every slot's loadAd. It is assigned inside the runnable posted by
     * initialize(), so it is set only once that runnable has run on the UI thread.
     */
    private TTAdNative adNative;

    private AdManager(){
    }

    /**
     * Synchronized so two threads calling at the same time cannot create two instances.
     */
    public synchronized static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Synchronized so concurrent calls cannot both pass the initialized check. If no Activity is
     * current, nothing is marked initialized and a later call tries again, creating new empty
     * lists.
     */
    public synchronized void initialize(final String appId) {
        if(this.initialized) {
            return;
        }
        this.banners = new ArrayList<>();
        this.interstitials = new CopyOnWriteArrayList<>();

        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // AdSdkHelper.init starts the SDK at most once per process; it must run before
                    // getAdManager(), which throws otherwise.
                    AdSdkHelper.init(SmartApplication.getInstance(), appId);
                    adNative = AdSdkHelper.getAdManager().createAdNative(SmartApplication.getInstance().getCurrentActivity());
                }
            });
            // Set on the calling thread right after the setup runnable is posted, so it does not
            // wait for that runnable to run.
            this.initialized = true;
        }
    }

    /**
     * Takes the banners off the layout, empties the lists and drops both videos on the UI thread.
     * initialized stays true, so ads can be added again without calling initialize().
     */
    public void clear() {
        if(!this.initialized) {
            return;
        }

        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each container is detached from whatever parent it has; a container whose ad
                    // never loaded, or that found no root layout, has no parent and is skipped.
                    for (BannerAd ad : banners) {
                        ViewGroup parent = (ViewGroup) ad.container.getParent();
                        if(parent != null) {
                            parent.removeView(ad.container);
                        }
                    }
                    // After this, showBanner and hideBanner find no ids and isInterstitialReady
                    // returns false until new slots are added.
                    banners.clear();
                    interstitials.clear();
                    // With these nulled, isInterstitialVideoReady and isRewardVideoReady return
                    // false, and showInterstitialVideo and showRewardVideo do nothing until the
                    // slots are added or preloaded again.
                    interstitialVideo = null;
                    rewardVideo = null;
                    rewardVideoLoaded = false;
                }
            });
        }
    }

    /**
     * One banner slot. Its FrameLayout is sized and placed in screen pixels, and it reloads its ad
     * 10 s after every load error.
     */
    private class BannerAd {
        /**
         * Caller-chosen key used by showBanner and hideBanner; duplicates are allowed, and those
         * methods act only on the first match in insertion order.
         */
        private int id;
        private String codeId;

        /**
         * Position in the caller's reference frame of refWidth by refHeight; refY counts up from
         * the bottom, as the setY formula shows.
         */
        private float refX, refY;
        private float bannerWidthDp, bannerHeightDp;
        private float refWidth, refHeight;
        /**
         * Used to map reference coordinates onto the view, whose setX and setY take pixels, and to
         * choose the scale branch.
         */
        private float screenWidth, screenHeight;

        /**
         * Remembered so that an ad that loads after show() was called is made visible; the
         * container itself starts INVISIBLE.
         */
        private boolean visible;
        private FrameLayout container;
        /**
         * Final banner size after scaling; used as the layout size of both the banner view and the
         * container.
         */
        private int widthPx, heightPx;

        BannerAd(int id, String codeId, float refX, float refY,
                 float bannerWidthDp, float bannerHeightDp,
                 float refWidth, float refHeight,
                 float screenWidth, float screenHeight)
        {
            SmartApplication application = SmartApplication.getInstance();
            Log.i("AdsUnionBanner", "Creating banner");

            // Store config
            this.id = id;
            this.codeId = codeId;

            this.refX = refX;
            this.refY = refY;

            this.bannerWidthDp = bannerWidthDp;
            this.bannerHeightDp = bannerHeightDp;

            this.refWidth = refWidth;
            this.refHeight = refHeight;

            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;

            // Create container
            this.visible = false;
            this.container = new FrameLayout(application);
            this.container.setVisibility(View.INVISIBLE);
            this.container.setBackgroundColor(Color.TRANSPARENT);

            // Check widthPx / heightPx
            float widthPxFit = DimensionUtils.dpToPx(application, (int)this.bannerWidthDp);
            float heightPxFit = DimensionUtils.dpToPx(application, (int)this.bannerHeightDp);
            float scale;
            // Screens with a height to width ratio under 1.5 scale by height, others by width.
            // Example: 1080x1920 gives 1.78, the width branch; 1536x2048 gives 1.33, the height
            // branch.
            if(this.screenHeight / this.screenWidth < 1.5f) {
                // Either branch gives the factor that maps the dpToPx size onto the screen.
                // Width-branch example with screenWidth 1080, bannerWidthDp 320, refWidth 1280 and
                // widthPxFit 960: 1080 * (320 * 2 / 1280) / 960 = 540 / 960 = 0.5625.
                scale = (this.screenHeight * (this.bannerHeightDp * 2 / this.refHeight)) / heightPxFit;
            } else {
                scale = (this.screenWidth * (this.bannerWidthDp * 2 / this.refWidth)) / widthPxFit;
            }
            // Both sides use the same scale, so the dp aspect ratio is kept; the int cast
            // truncates. Continuing the example with heightPxFit 150: widthPx = 540, heightPx =
            // (int) 84.375 = 84.
            this.widthPx = (int)(widthPxFit * scale);
            this.heightPx = (int)(heightPxFit * scale);

            // Calcuate position
            this.container.setX(this.refX / refWidth * screenWidth - this.widthPx / 2);
            // setX centres the banner horizontally on refX mapped to the screen; setY centres it
            // vertically on refY counted from the bottom. Example: refY 40, refHeight 720,
            // screenHeight 1920, heightPx 84 gives 1920 - 42 - 106.67 = 1771.33. The halves of
            // widthPx and heightPx are integer divisions.
            this.container.setY(this.screenHeight - this.heightPx / 2 - this.refY / refHeight * screenHeight);

            // Start load ad
            this.loadAd(codeId);
        }

        public int getId() {
            return this.id;
        }

        /**
         * Only changes visibility; if no ad has loaded yet, the container holds no banner view and
         * may not be in the layout.
         */
        public void show() {
            this.visible = true;
            this.container.setVisibility(View.VISIBLE);
        }

        public void hide() {
            this.visible = false;
            this.container.setVisibility(View.INVISIBLE);
        }

        /**
         * Called from the constructor and again from the retry timer, which passes the stored
         * codeId, so each retry is a fresh request for the same slot.
         */
        private void loadAd(String codeId) {
            //step3:创建AdSlot对象
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 90)
                    .build();
            //step4:请求广告，调用load广告接口。
            adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("AdsUnionBanner", "load error : " + code + ", " + message);
                    // Drops any banner view left from an earlier load, so a failed slot shows
                    // nothing while it waits to retry.
                    container.removeAllViews();
                    // Every error triggers a new request with the same codeId after 10 s.
                    new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) { }

                        @Override
                        public void onFinish() {
                            loadAd(BannerAd.this.codeId);
                        }

                    }.start();
                }

                @Override
                public void onBannerAdLoad(final TTBannerAd ad) {
                    //step5:填写广告view
                    if (ad == null) {
                        // A null ad or a null view ends the callback with no retry scheduled, so
                        // the slot stays empty.
                        return;
                    }
                    View bannerView = ad.getBannerView();
                    if (bannerView == null) {
                        return;
                    }
                    //设置轮播的时间间隔
                    ad.setSlideIntervalTime(30 * 1000);
                    //step6:在banner中显示网盟提供的广告view
                    if(visible) {
                        // visible is true only after show() without a later hide(); then the
                        // container is kept visible and the new view asked for a layout pass.
                        container.setVisibility(View.VISIBLE);
                        bannerView.requestLayout();
                    }

                    FrameLayout.LayoutParams params  = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    // Sets the banner to the scaled pixel size; the same params object is also
                    // used when the container joins the root layout.
                    params.width = widthPx;
                    params.height = heightPx;

                    // Clearing first keeps at most one banner view in the container.
                    container.removeAllViews();
                    container.addView(bannerView, params);

                    // Add container to layout

                    FrameLayout layout = SmartApplication.getInstance().getRootLayout();
                    // With no root layout the container is never attached, and the banner cannot
                    // be seen even after show().
                    if(layout != null) {
                        layout.addView(container, params);
                    }

                    //设置广告互动监听回调
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.i("AdsUnionBanner", "广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.i("AdsUnionBanner", "广告展示");
                        }
                    });
                }
            });
        }
    }

    public void addBanner(final int id, final String codeId,
                          final float refX, final float refY,
                          final float bannerWidthDp, final float bannerHeightDp,
                          final float refWidth, final float refHeight,
                          final float screenWidth, final float screenHeight) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BannerAd ad = new BannerAd(id, codeId, refX, refY, bannerWidthDp, bannerHeightDp,
                            refWidth, refHeight, screenWidth, screenHeight);
                    banners.add(ad);
                }
            });
        }
    }

    public void showBanner(final int id) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BannerAd ad : banners) {
                        if(ad.getId() == id) {
                            ad.show();
                            break;
                        }
                    }
                }
            });
        }
    }

    public void hideBanner(final int id) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (BannerAd ad : banners) {
                        if(ad.getId() == id) {
                            ad.hide();
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * One interstitial slot. It loads at once, retries 10 s after each load error, reloads after
     * each dismissal, and allows another show only 10 s after a dismissal.
     */
    private class InterstitialAd {
        private String codeId;
        /**
         * When true, dismissal reports a reward and a refused show reports
         * onAdsInterstitialFailed; each show() call overwrites it.
         */
        private boolean rewardOnClose;

        private TTInteractionAd interactionAd;
        /**
         * Cleared when an ad is shown and set again by a timer 10 s after dismissal, so a quick
         * reload does not allow an immediate second show.
         */
        private boolean canShow;
        /**
         * Only the load callback sets it true; load errors and dismissal set it false. isReady()
         * returns it.
         */
        private boolean loaded;

        InterstitialAd(String codeId, boolean rewardOnClose) {
            // Store config
            this.codeId = codeId;
            this.rewardOnClose = rewardOnClose;

            this.canShow = true;
            this.loaded = false;

            // Start load ad
            this.loadAd(codeId);
        }

        private void loadAd(String codeId) {
            //3. 创建AdSlot对象
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 900)
                    .build();
            //4. 请求广告，调用loadInteractionAd()方法
            adNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("AdsUnionInterstitial", "code: " + code + "  message: " + message);

                    // A failed load marks the slot not ready even if an older ad object is still
                    // held in interactionAd.
                    loaded = false;

                    // A new request follows 10 s after every error.
                    new CountDownTimer(10000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) { }

                        @Override
                        public void onFinish() {
                            loadAd(InterstitialAd.this.codeId);
                        }

                    }.start();
                }

                @Override
                public void onInteractionAdLoad(TTInteractionAd ad) {
                    //5.填写广告view
                    Log.i("AdsUnionInterstitial", "type:  " + ad.getInteractionType());

                    // Ready state comes only from this callback. Dismissal clears it again and
                    // requests a new ad.
                    loaded = true;
                    interactionAd = ad;

                    // Readiness is reported to the game only for slots that promise a reward.
                    if(rewardOnClose) {
                        CommonFunction.onAdsInterstitialReady();
                    }

                    //6.设置广告互动监听回调
                    ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            Log.i("AdsUnionInterstitial", "广告被点击");
                        }

                        @Override
                        public void onAdShow() {
                            Log.i("AdsUnionInterstitial", "广告被展示");

                            CommonFunction.onAdsInterstitialStarted();
                        }

                        @Override
                        public void onAdDismiss() {
                            Log.i("AdsUnionInterstitial", "广告消失");

                            loaded = false;

                            // The reward is reported before onAdsInterstitialClosed, so the game
                            // sees the reward first.
                            if(rewardOnClose) {
                                CommonFunction.onAdsInterstitialReward();
                            }
                            CommonFunction.onAdsInterstitialClosed();

                            // The next request starts right away, but canShow stays false until
                            // the timer below fires.
                            loadAd(codeId);

                            CommonFunction.getInstance().setAppSessionLock(false);

                            // Example: if the new ad loads 4 s after dismissal, isReady() is true
                            // but show() still refuses until the 10 s have passed.
                            new CountDownTimer(10000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) { }

                                @Override
                                public void onFinish() {
                                    canShow = true;
                                }

                            }.start();
                        }
                    });
                }
            });
        }

        public boolean isReady() {
            return this.loaded;
        }

        /**
         * Returns without any failure report when no ad has ever loaded.
         */
        public void show(boolean rewardOnClose) {
            if (interactionAd == null) {
                return;
            }

            // The argument replaces the value given at creation, so it decides both the reward on
            // this show's dismissal and the failure report below.
            this.rewardOnClose = rewardOnClose;

            // The lock is cleared on every attempt and set again only when the ad is really shown;
            // dismissal clears it later.
            CommonFunction.getInstance().setAppSessionLock(false);
            // Both flags are needed: loaded means an unused ad exists, canShow means the 10 s
            // cooldown after the last dismissal is over.
            if(loaded && canShow) {
                CommonFunction.getInstance().setAppSessionLock(true);

                canShow = false;
                //8.在合适的时机展示插屏广告。
                interactionAd.showInteractionAd(SmartApplication.getInstance().getCurrentActivity());
            } else {
                // A refused show is reported only when a reward was expected.
                if(rewardOnClose) {
                    CommonFunction.onAdsInterstitialFailed();
                }
            }
        }
    }

    /**
     * A CopyOnWriteArrayList because isInterstitialReady iterates it on the caller's thread while
     * adds run on the UI thread; its iterators work on a snapshot and never throw
     * ConcurrentModificationException.
     */
    private List<InterstitialAd> interstitials = null;

    public void addInterstitial(final String codeId, final boolean rewardOnClose) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The constructor starts loading at once; the slot is listed even if that load
                    // fails, since it retries by itself.
                    InterstitialAd ad = new InterstitialAd(codeId, rewardOnClose);
                    interstitials.add(ad);
                }
            });
        }
    }

    /**
     * Reads the loaded flags on the caller's thread without posting; true if any listed slot has a
     * loaded ad.
     */
    public boolean isInterstitialReady() {
        // Check for initialized
        if(!this.initialized) {
            return false;
        }

        // Check ready
        boolean ready = false;
        for (InterstitialAd ad : interstitials) {
            if(ad.isReady()) {
                ready = true;
                break;
            }
        }

        return ready;
    }

    /**
     * Only the first listed slot is shown, even when a later one is the ready one; an empty list
     * does nothing.
     */
    public void showInterstitial(final boolean rewardOnClose) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread, only for the first interstitial
        for (final InterstitialAd ad : interstitials) {
            // The Activity is fetched per slot; when it is null the loop moves on to the next
            // slot, and the break stops right after the first post.
            Activity act = SmartApplication.getInstance().getCurrentActivity();
            if(act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ad.show(rewardOnClose);
                    }
                });
                break;
            }
        }
    }

    /**
     * Single full-screen video. Like the interstitial, it has a 10 s cooldown after closing and
     * reloads itself on close.
     */
    private class InterstitialVideoAd {
        private String codeId;

        private TTFullScreenVideoAd ad;

        private boolean canShow;
        /**
         * Set by the load callback and cleared on load error and on close; a load error schedules
         * no new request here.
         */
        private boolean loaded;

        /**
         * Starts loading on construction; the object is created inside addInterstitialVideo's
         * UI-thread runnable.
         */
        InterstitialVideoAd(String codeId) {
            // Store config
            this.codeId= codeId;

            this.canShow = true;
            this.loaded = false;

            // Load ad
            this.loadAd(codeId);
        }

        private void loadAd(String codeId) {
            //step3:创建AdSlot对象
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)//期望视频的播放方向
                    .build();
            //step4:请求广告，对请求回调的广告作渲染处理
            adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.i("AdsUnionInterVideo", "code: " + code + "  message: " + message);
                    loaded = false;
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    Log.i("AdsUnionInterVideo", "InterstitialVideo loaded");
                    loaded = true;

                    // The newest loaded ad replaces the previous one, and its listener is attached
                    // here before any show.
                    InterstitialVideoAd.this.ad= ad;

                    //step6:设置广告互动监听回调
                    InterstitialVideoAd.this.ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            Log.i("AdsUnionInterVideo", "InterstitialVideo show");

                            CommonFunction.onAdsInterstitialStarted();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.i("AdsUnionInterVideo", "InterstitialVideo bar click");
                        }

                        @Override
                        public void onAdClose() {
                            Log.i("AdsUnionInterVideo", "InterstitialVideo closed");

                            // Cleared at close so isReady() stays false until the reload below
                            // succeeds.
                            loaded = false;

                            CommonFunction.onAdsInterstitialClosed();

                            loadAd(codeId);

                            CommonFunction.getInstance().setAppSessionLock(false);

                            new CountDownTimer(10000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) { }

                                @Override
                                public void onFinish() {
                                    Log.i("AdsUnionInterVideo", "InterstitialVideo can show again");

                                    canShow = true;
                                }

                            }.start();
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.i("AdsUnionInterVideo", "InterstitialVideo complete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.i("AdsUnionInterVideo", "InterstitialVideo skipped");
                        }
                    });
                }

                @Override
                public void onFullScreenVideoCached() {
                    Log.i("AdsUnionInterVideo", "InterstitialVideo cached");
                }
            });
        }

        public boolean isReady() {
            return loaded;
        }

        /**
         * Does nothing while no ad has loaded, and unlike the interstitial it reports no failure
         * when refused.
         */
        public void show() {
            if(ad == null) {
                return;
            }

            // Same lock rule as the interstitial: cleared first, set only when the video really
            // starts.
            CommonFunction.getInstance().setAppSessionLock(false);
            if(loaded && canShow) {
                CommonFunction.getInstance().setAppSessionLock(true);

                canShow = false;
                ad.showFullScreenVideoAd(SmartApplication.getInstance().getCurrentActivity());
            }
        }
    }

    /**
     * Replaced by each addInterstitialVideo call and nulled by clear(); written on the UI thread
     * but read by isInterstitialVideoReady on any thread.
     */
    private InterstitialVideoAd interstitialVideo = null;

    public void addInterstitialVideo(final String codeId) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second call replaces the earlier slot with a new one that loads from
                    // scratch.
                    interstitialVideo = new InterstitialVideoAd(codeId);
                }
            });
        }
    }

    /**
     * False until addInterstitialVideo's runnable has run, and again after clear().
     */
    public boolean isInterstitialVideoReady() {
        // Check for initialized
        if(!this.initialized) {
            return false;
        }

        // Check ready
        InterstitialVideoAd video = interstitialVideo;
        return video != null && video.isReady();
    }

    public void showInterstitialVideo() {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread, where the field is written, so it cannot change
                    // between the check and the call.
                    if(interstitialVideo != null) {
                        interstitialVideo.show();
                    }
                }
            });
        }
    }

    /**
     * Latest loaded reward video; it stays set after being shown, so readiness also depends on
     * rewardVideoLoaded.
     */
    private TTRewardVideoAd rewardVideo = null;

    /**
     * Cleared when a show starts and set again on close, so a second showRewardVideo before the
     * close is refused.
     */
    private boolean canShowRewardVideo = true;
    /**
     * True from the load callback until onAdShow; onVideoError also clears it.
     */
    private boolean rewardVideoLoaded = false;
    /**
     * Set by onVideoComplete and read at onAdClose, so a reward is granted only when the video
     * played to the end before closing.
     */
    private boolean rewardEarned = false;

    /**
     * onAdClose calls this again with the same codeId, so a new video is requested after each
     * close. A load error only logs, so nothing further is requested until preloadRewardVideo is
     * called.
     */
    private void loadRewardVideo(final String codeId) {
        //step3:创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("")//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();
        //step4:请求广告，调用激励视频广告异步请求接口
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("AdsUnionVideo", "rewardVideoAd fail to load, errorCode["+code+"]" + "message: " + message);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.i("AdsUnionVideo", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.i("AdsUnionVideo", "rewardVideoAd loaded");
                rewardVideoLoaded = true;

                CommonFunction.onAdsVideoReady();

                // Replaces any earlier video object; the listener below belongs to this one.
                rewardVideo = ad;

                rewardVideo.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.i("AdsUnionVideo", "rewardVideoAd show");
                        // Cleared at start so isRewardVideoReady is false during playback and
                        // until the reload succeeds; rewardEarned restarts from false for this
                        // viewing.
                        rewardVideoLoaded = false;
                        rewardEarned = false;

                        CommonFunction.onAdsVideoStarted();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.i("AdsUnionVideo", "rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.i("AdsUnionVideo", "rewardVideoAd close");

                        // Example: played to the end then closed gives onAdsVideoReward then
                        // onAdsVideoClosed; closed early gives only onAdsVideoClosed.
                        if(rewardEarned) {
                            Log.i("AdsUnionVideo", "rewardVideoAd have reward");
                            rewardEarned = false;
                            CommonFunction.onAdsVideoReward();
                        } else {
                            Log.i("AdsUnionVideo", "rewardVideoAd no reward");
                        }

                        CommonFunction.onAdsVideoClosed();

                        // Allows the next show, which still needs rewardVideoLoaded from the
                        // reload below.
                        canShowRewardVideo = true; // Reset
                        loadRewardVideo(codeId);

                        CommonFunction.getInstance().setAppSessionLock(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion alone grants the reward; onRewardVerify's result is ignored.
                        rewardEarned = true;
                        Log.i("AdsUnionVideo", "rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.i("AdsUnionVideo", "rewardVideoAd error");
                        // An error during playback withdraws both readiness and any reward, so the
                        // following close reports no reward.
                        rewardVideoLoaded = false;
                        rewardEarned = false;
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Not used
                    }
                });
            }
        });
    }

    /**
     * Must be called once to start the reward video cycle; each close then requests the next video
     * by itself.
     */
    public void preloadRewardVideo(final String codeId) {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // Execute on main thread
        Activity act = SmartApplication.getInstance().getCurrentActivity();
        if(act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideo(codeId);
                }
            });
        }
    }

    /**
     * Read on the caller's thread; both checks are needed because the object stays set after it
     * has been shown.
     */
    public boolean isRewardVideoReady() {
        // Check for initialized
        if(!this.initialized) {
            return false;
        }

        return rewardVideo != null && rewardVideoLoaded;
    }

    public void showRewardVideo() {
        // Check for initialized
        if(!this.initialized) {
            return;
        }

        // With no video loaded yet the call returns without reporting onAdsVideoFailed, unlike the
        // refused case below.
        if(rewardVideo != null) {
            // Show video
            final Activity activity = SmartApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonFunction.getInstance().setAppSessionLock(false);

                        // Only the first call on a loaded video before its close shows it. Other
                        // calls report onAdsVideoFailed.
                        if(canShowRewardVideo && rewardVideoLoaded) {
                            CommonFunction.getInstance().setAppSessionLock(true);
                            canShowRewardVideo = false;
                            rewardVideo.showRewardVideoAd(activity);
                        } else {
                            CommonFunction.onAdsVideoFailed();
                        }
                    }
                });
            }
        }
    }

    /**
     * Keeps SDK start-up in one place with its own flag, separate from AdManager.initialized.
     */
    private static class AdSdkHelper {

        /**
         * Static, so the SDK is started at most once per process, even across clear().
         */
        private static boolean initialized = false;

        /**
         * Throws a RuntimeException when init() has not run, rather than handing out the manager.
         */
        public static TTAdManager getAdManager() {
            if (!initialized) {
                throw new RuntimeException("TTAdSdk is not init, please check.");
            }

            return TTAdSdk.getAdManager();
        }

        public static void init(Context context, final String appId) {
            initSdk(context, appId);
        }

        private static void initSdk(Context context, final String appId){
            // The flag is set only after TTAdSdk.init returns; if init throws, the next call tries
            // again.
            if (!initialized) {
                TTAdSdk.init(context, buildConfig(context, appId));
                initialized = true;
            }
        }

        /**
         * Builds the SDK config from appId and the app_name string resource; every other option is
         * a fixed value.
         */
        private static TTAdConfig buildConfig(Context context, final String appId) {
            return new TTAdConfig.Builder()
                    .appId(appId)
                    .useTextureView(true) //使用TextureView控件播放视频
                    .appName(context.getString(R.string.app_name))
                    .titleBarTheme(1)
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .allowShowPageWhenScreenLock(true)
                    .debug(true)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)//是否支持多进程
                    .build();
        }
    }
}
