/*
 * Drives AdManager through the game's calls inside a Robolectric app and checks the results in the
 * log: "TTAdSdk" lines for SDK setup, "CommonFunction" lines for game events and the lock, and
 * "AdsUnionBanner" or "AdsUnionInterstitial" lines for failed loads. Each test resets the static
 * singletons, starts MainActivity so that SmartApplication has an activity and a root layout, then
 * initializes. Loads and shows answer through tasks posted to the main looper, so tests run it
 * with idle(), runOneTask() or idleFor() to control when callbacks land and how far the clock
 * moves.
 */
package com.dorsatro.gameengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.dorsatro.herotower2c.MainActivity;
import com.dorsatro.herotower2c.SmartApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AdManager's jobs as the game calls them, in the app started by Robolectric, on the ad SDK
 * stand-in. What reached the game is read from CommonFunction's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdManager manager;

    /**
     * Both static fields would otherwise survive from earlier tests: a kept instance carries its
     * loaded ads, and a kept initialized flag skips SDK setup, so no "init" line would be logged.
     * The names must match AdManager's private fields, or this throws NoSuchFieldException.
     */
    @Before
    public void resetSingletons() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field sdkInitialized = Class.forName("com.dorsatro.gameengine.AdManager$AdSdkHelper")
                .getDeclaredField("initialized");
        sdkInitialized.setAccessible(true);
        sdkInitialized.set(null, false);
        manager = AdManager.getInstance();
    }

    /**
     * The activity must exist before initialize, because initializeWithoutActivityCanBeRetried
     * shows that initialize does nothing without one; idle() then runs whatever initialize posted.
     */
    private void startAndInitialize() {
        Robolectric.buildActivity(MainActivity.class).setup();
        manager.initialize("app-1");
        idle();
    }

    /**
     * Runs every task that is already due; tasks posted with a delay stay queued until the clock
     * is advanced.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * ShadowLog keeps this test's log calls in call order, so the helpers below can find the
     * latest message or count repeats.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static int count(String tag, String prefix) {
        int count = 0;
        for (String message : logs(tag)) {
            if (message.startsWith(prefix)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Keeps only the event lines and drops the "appSessionLock" lines that share the tag.
     */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (String message : logs("CommonFunction")) {
            if (message.startsWith("onAds")) {
                events.add(message);
            }
        }
        return events;
    }

    /**
     * Scans from the end so that the latest lock change wins; returns null when the lock was never
     * set.
     */
    private static String lastLock() {
        List<String> messages = logs("CommonFunction");
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith("appSessionLock")) {
                return messages.get(i);
            }
        }
        return null;
    }

    /**
     * A second initialize with another id must not set up again: there is exactly one init line,
     * and it carries the first id and the app name Game.
     */
    @Test
    public void initializeSetsUpSdkOnceWithAppName() {
        startAndInitialize();
        manager.initialize("app-2");
        idle();

        assertEquals(Arrays.asList("init app-1 Game"), logs("TTAdSdk"));
    }

    /**
     * Without an activity, initialize and addInterstitial log nothing; once an activity exists the
     * same calls work, so the failed attempt left nothing that blocks a retry.
     */
    @Test
    public void initializeWithoutActivityCanBeRetried() {
        manager.initialize("app-1");
        manager.addInterstitial("inter", true);
        idle();
        assertTrue(logs("TTAdSdk").isEmpty());

        startAndInitialize();
        manager.addInterstitial("inter", true);
        idle();
        assertEquals(Arrays.asList("init app-1 Game"), logs("TTAdSdk"));
        assertTrue(manager.isInterstitialReady());
    }

    /**
     * With an activity but no initialize, every call must leave the root layout empty, report
     * nothing ready and log nothing under CommonFunction, not even a lock change.
     */
    @Test
    public void everyCallIsNoOpBeforeInitialize() {
        Robolectric.buildActivity(MainActivity.class).setup();
        manager.addBanner(1, "banner", 320, 60, 320, 50, 640, 960, 1920, 1080);
        manager.addInterstitial("inter", true);
        manager.addInterstitialVideo("video");
        manager.preloadRewardVideo("reward");
        idle();
        manager.showBanner(1);
        manager.showInterstitial(true);
        manager.showInterstitialVideo();
        manager.showRewardVideo();
        manager.clear();
        idle();

        assertEquals(0, SmartApplication.getInstance().getRootLayout().getChildCount());
        assertFalse(manager.isInterstitialReady());
        assertFalse(manager.isInterstitialVideoReady());
        assertFalse(manager.isRewardVideoReady());
        assertTrue(logs("CommonFunction").isEmpty());
    }

    /**
     * The banner view sits inside its own container, which is the root's only child; the container
     * starts INVISIBLE, and show and hide switch only its visibility.
     */
    @Test
    public void bannerIsAddedToRootLayoutAndShownOrHidden() {
        startAndInitialize();
        manager.addBanner(1, "banner", 320, 60, 320, 50, 640, 960, 1920, 1080);
        idle();

        FrameLayout root = SmartApplication.getInstance().getRootLayout();
        assertEquals(1, root.getChildCount());
        FrameLayout container = (FrameLayout) root.getChildAt(0);
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, container.getVisibility());

        manager.showBanner(1);
        assertEquals(View.VISIBLE, container.getVisibility());
        manager.hideBanner(1);
        assertEquals(View.INVISIBLE, container.getVisibility());
    }

    /**
     * Id 2 was never added, so showing or hiding it must leave banner 1 as it was, in both
     * visibility states.
     */
    @Test
    public void unknownBannerIdDoesNothing() {
        startAndInitialize();
        manager.addBanner(1, "banner", 320, 60, 320, 50, 640, 960, 1920, 1080);
        idle();
        View container = SmartApplication.getInstance().getRootLayout().getChildAt(0);

        manager.showBanner(2);
        assertEquals(View.INVISIBLE, container.getVisibility());
        manager.showBanner(1);
        manager.hideBanner(2);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void bannerScalesByHeightOnWideScreenAndByWidthOnTallScreen() {
        startAndInitialize();
        // Wide: 1080/1920 < 1.5, scale = 1080 * (100/960) / 150 = 0.75 on 960 x 150 px.
        manager.addBanner(1, "banner", 320, 60, 320, 50, 640, 960, 1920, 1080);
        // Tall: 1920/1080 >= 1.5, scale = 1080 * (640/640) / 960 = 1.125 on 960 x 150 px.
        manager.addBanner(2, "banner", 320, 480, 320, 50, 640, 960, 1080, 1920);
        idle();

        FrameLayout root = SmartApplication.getInstance().getRootLayout();
        View wide = root.getChildAt(0);
        // Sizes are the 960 × 150 px banner times the scale, truncated: 150 × 0.75 = 112.5 is
        // expected as 112.
        assertEquals(720, wide.getLayoutParams().width);
        assertEquals(112, wide.getLayoutParams().height);
        // The expected position puts the banner's centre at its design point scaled per axis, with
        // y counted up from the bottom: x = 320 × 1920/640 = 960 and y = 1080 − 60 × 1080/960 =
        // 1012.5, each less half the banner's size.
        assertEquals(1920 / 2f - 360, wide.getX(), 0.001f);
        assertEquals(1080 - 56 - 67.5f, wide.getY(), 0.001f);

        View tall = root.getChildAt(1);
        // Here 150 × 1.125 = 168.75 truncates to 168, and the centre is at x = 320 × 1080/640 =
        // 540 and y = 1920 − 480 × 1920/960 = 960.
        assertEquals(1080, tall.getLayoutParams().width);
        assertEquals(168, tall.getLayoutParams().height);
        assertEquals(0f, tall.getX(), 0.001f);
        assertEquals(1920 - 84 - 960f, tall.getY(), 0.001f);
    }

    @Test
    public void interstitialShowsWithRewardAndHoldsLockWhileShown() {
        startAndInitialize();
        manager.addInterstitial("inter", true);
        idle();
        assertTrue(manager.isInterstitialReady());

        manager.showInterstitial(true);
        // Read before idle(), so the lock is already taken when showInterstitial returns, before
        // the posted show has run.
        assertEquals("appSessionLock true", lastLock());
        idle();

        // Dismissal requests a new ad at once.
        assertEquals(Arrays.asList("onAdsInterstitialReady", "onAdsInterstitialStarted",
                "onAdsInterstitialReward", "onAdsInterstitialClosed", "onAdsInterstitialReady"), events());
        assertEquals("appSessionLock false", lastLock());
        assertTrue(manager.isInterstitialReady());
    }

    /**
     * Added with false, the load reports no Ready event, and a show with false reports no Reward.
     */
    @Test
    public void interstitialEventsDependOnRewardOnClose() {
        startAndInitialize();
        manager.addInterstitial("inter", false);
        idle();
        manager.showInterstitial(false);
        idle();
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialClosed"), events());

        // Refused within 10 s of the dismissal: reported only where a reward was expected.
        manager.showInterstitial(false);
        // Still two events, because this show was refused without reporting anything.
        assertEquals(2, events().size());
        manager.showInterstitial(true);
        assertEquals("onAdsInterstitialFailed", events().get(2));
        assertEquals("appSessionLock false", lastLock());

        // The reloaded ad shows once the 10 s have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the 10 s this show adds Started and Closed to the earlier Started, Closed and
        // Failed, which makes five.
        manager.showInterstitial(false);
        idle();
        assertEquals(5, events().size());
    }

    /**
     * Empty code ids make both loads fail. runOneTask() runs one main-looper task at a time and
     * moves the clock forward to a delayed task when none is due. Two failures of each kind plus
     * at least 10 s of uptime therefore show that the retry waited, and the 100-task cap ends the
     * loop if no retry comes.
     */
    @Test
    public void failedBannerAndInterstitialLoadsRetryAfterTenSeconds() {
        startAndInitialize();
        manager.addBanner(1, "", 320, 60, 320, 50, 640, 960, 1920, 1080);
        manager.addInterstitial("", true);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < 100 && (count("AdsUnionBanner", "load error") < 2
                || count("AdsUnionInterstitial", "code: ") < 2); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        assertEquals(2, count("AdsUnionBanner", "load error"));
        assertEquals(2, count("AdsUnionInterstitial", "code: "));
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
    }

    /**
     * The full-screen video reports no Ready event. It is ready again right after its close, yet a
     * show within 10 s adds no event and leaves the lock false.
     */
    @Test
    public void interstitialVideoShowsReloadsAndWaitsTenSeconds() {
        startAndInitialize();
        manager.addInterstitialVideo("video");
        idle();
        assertTrue(manager.isInterstitialVideoReady());

        manager.showInterstitialVideo();
        idle();
        assertEquals(Arrays.asList("onAdsInterstitialStarted", "onAdsInterstitialClosed"), events());
        assertTrue(manager.isInterstitialVideoReady());

        // Reloaded, but within 10 s of the close the show is refused.
        manager.showInterstitialVideo();
        idle();
        assertEquals(2, events().size());
        assertEquals("appSessionLock false", lastLock());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        manager.showInterstitialVideo();
        idle();
        assertEquals(4, events().size());
    }

    @Test
    public void rewardVideoPaysOnCompletionAndRefusesSecondShowBeforeClose() {
        startAndInitialize();
        manager.preloadRewardVideo("reward");
        idle();
        assertTrue(manager.isRewardVideoReady());

        manager.showRewardVideo();
        // This call runs before the first show's task, so the ad is already in use and the call
        // fails at once, which puts Failed right after Ready.
        manager.showRewardVideo();
        // Plays it through; the used video is refused until the reload arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        manager.showRewardVideo();
        idle();

        // Ready comes from the preload, Failed from the second call, Started, Reward and Closed
        // from the one task, Failed from the third call, and then Ready from the reload that
        // idle() runs.
        assertEquals(Arrays.asList("onAdsVideoReady", "onAdsVideoFailed", "onAdsVideoStarted",
                "onAdsVideoReward", "onAdsVideoClosed", "onAdsVideoFailed", "onAdsVideoReady"), events());
        assertEquals("appSessionLock false", lastLock());
        assertTrue(manager.isRewardVideoReady());
    }

    /**
     * With nothing loaded, shows emit no event at all, not even the Failed that refused
     * interstitial and reward shows emit when an ad exists.
     */
    @Test
    public void emptyCodeIdLoadsNothing() {
        startAndInitialize();
        manager.addInterstitial("", true);
        manager.addInterstitialVideo("");
        manager.preloadRewardVideo("");
        idle();
        manager.showInterstitial(true);
        manager.showInterstitialVideo();
        manager.showRewardVideo();
        idle();

        assertFalse(manager.isInterstitialReady());
        assertFalse(manager.isInterstitialVideoReady());
        assertFalse(manager.isRewardVideoReady());
        assertTrue(events().isEmpty());
    }

    /**
     * clear() removes the banner containers from the root at once and drops every loaded ad, yet
     * initialization survives: addInterstitial loads again without a new initialize, and
     * showInterstitialVideo with nothing loaded must not throw.
     */
    @Test
    public void clearDropsAdsAndStaysInitialized() {
        startAndInitialize();
        manager.addBanner(1, "banner", 320, 60, 320, 50, 640, 960, 1920, 1080);
        manager.showBanner(1);
        manager.addInterstitial("inter", true);
        manager.addInterstitialVideo("video");
        manager.preloadRewardVideo("reward");
        idle();

        manager.clear();
        assertEquals(0, SmartApplication.getInstance().getRootLayout().getChildCount());
        assertFalse(manager.isInterstitialReady());
        assertFalse(manager.isInterstitialVideoReady());
        assertFalse(manager.isRewardVideoReady());
        manager.showInterstitialVideo();
        idle();

        manager.addInterstitial("inter", true);
        idle();
        assertTrue(manager.isInterstitialReady());
    }
}
