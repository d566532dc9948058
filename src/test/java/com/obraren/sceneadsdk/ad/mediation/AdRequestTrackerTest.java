/*
 * Drives AdRequestTracker on Robolectric's main looper and records each MediationAdListener
 * callback, by name, in one shared list, so that each test can compare the exact sequence of
 * callbacks. The first test checks the retry timing of a failed load on the virtual clock. The
 * second test loads and shows a rewarded or interstitial ad on each remaining mediation platform,
 * waiting on the main thread while network replies arrive from StubServer. Only the listener
 * writes the list and the loaded field, so each run clears the list first and reads loaded only
 * after "loaded" appears.
 */
package com.obraren.sceneadsdk.ad.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obraren.sceneadsdk.ad.mediation.base.MediationAdListener;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter.AdType;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter.MediationPlatform;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StubServer;

/**
 * AdRequestTracker driving each platform's adapter and ad SDK stand-in, under the real
 * application.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTrackerTest {

    /**
     * Callback names in arrival order. The assertions compare the whole list, so both order and
     * repeated callbacks count.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The adapter passed to onAdLoaded. Each later load overwrites it, so it is read only right
     * after waiting for "loaded".
     */
    private MediationAdapter loaded;

    /**
     * Every callback appends its own name, which gives a record that a list literal can be
     * compared against.
     */
    private final MediationAdListener listener = new MediationAdListener() {
        public void onAdShown() {
            calls.add("shown");
        }

        public void onAdLoadFailed(int code, String message) {
            calls.add("loadFailed");
        }

        public void onAdShowFailed(int code, String message) {
            calls.add("showFailed");
        }

        public void onAdLoaded(MediationAdapter adapter) {
            loaded = adapter;
            calls.add("loaded");
        }

        public void onVideoStarted() {
            calls.add("videoStarted");
        }

        public void onAdClosed() {
            calls.add("closed");
        }

        public void onAdOpened() {
            calls.add("opened");
        }

        public void onVideoCompleted() {
            calls.add("videoCompleted");
        }

        public void onRewarded() {
            calls.add("rewarded");
        }

        public void onAdClicked() {
            calls.add("clicked");
        }
    };

    /**
     * setup() runs the activity lifecycle through resume, so every load in a test gets a live,
     * resumed activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Every request uses the page name "Pre". The first test passes an empty placement, and that
     * load fails.
     */
    private AdLoaderParams params(MediationPlatform platform, AdType type, String placement) {
        return AdLoaderParams.newBuilder().setActivity(activity).setSource(platform).setType(type)
                .setPlacement(placement).setPageName("Pre").build();
    }

    @Test
    public void failedLoadIsRetriedAfterTwoFourAndEightSecondsThenReportedAndTheNextLoadStartsAfresh() {
        AdRequestTracker tracker = new AdRequestTracker(listener);
        tracker.loadAd(params(MediationPlatform.TopOn, AdType.Rewarded, ""));

        // The retries at 2, 4 and 8 seconds add up to 14000 ms. After 13999 ms of virtual time the
        // listener must still be silent, and one more millisecond must bring exactly one
        // loadFailed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(13999));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("loadFailed"), calls);

        // idle() runs only tasks that are due now, so "loaded" arriving without any advance in
        // time shows that this second load on the same tracker carries no leftover backoff delay.
        tracker.loadAd(params(MediationPlatform.TopOn, AdType.Rewarded, "reward-unit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loadFailed", "loaded"), calls);
    }

    @Test
    public void eachOtherPlatformLoadsAndShowsThroughItsAdapter() throws InterruptedException {
        // the app gives no AdTiming key and starts no Shark SDK, so a host choosing them does here
        StubServer.start();
        // Every media source reports a 1000 ms duration with no preparation delay, so rewarded
        // videos can play to completion under Robolectric's player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // This one configuration serves every run in the loop below, so all adapters see the same
        // keys.
        SdkConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().releaseMode(1).enableInnerTrack(true)
                .productId("tracker-test").channel("test").appId("surfing-app")
                .mediationPlatform(MediationPlatform.Shark).appKey("is-app-key").adTimingAppKey("om-app-key").build());
        // The expected sequence for rewarded runs that have no separate shown callback.
        // ApplovinMax lists its own sequence because it also sends shown after opened.
        List<String> rewarded = Arrays.asList("loaded", "opened", "videoStarted", "videoCompleted", "rewarded", "closed");
        // Each row holds a platform, an ad type and the exact callback sequence expected from load
        // through close.
        Object[][] runs = {
                {MediationPlatform.ApplovinMax, AdType.Rewarded, Arrays.asList("loaded", "opened", "shown", "videoStarted", "videoCompleted", "rewarded", "closed")},
                {MediationPlatform.ApplovinMax, AdType.Interstitial, Arrays.asList("loaded", "opened", "shown", "closed")},
                {MediationPlatform.IronSource, AdType.Rewarded, rewarded},
                {MediationPlatform.IronSource, AdType.Interstitial, Arrays.asList("loaded", "opened", "shown", "closed")},
                {MediationPlatform.AdTiming, AdType.Rewarded, rewarded},
                {MediationPlatform.AdTiming, AdType.Interstitial, Arrays.asList("loaded", "opened", "closed")},
                // MAX outbids the Surfing source, so its ad is shown
                {MediationPlatform.Shark, AdType.Rewarded, rewarded},
        };
        for (Object[] run : runs) {
            // The listener is shared across runs, so the previous run's names must be removed
            // first.
            calls.clear();
            AdRequestTracker tracker = new AdRequestTracker(listener);
            // Both a single placement and a placement array are given. According to the Shark
            // row's comment, the two units in the array compete and MAX wins.
            tracker.loadAd(AdLoaderParams.newBuilder().setActivity(activity).setSource((MediationPlatform) run[0])
                    .setType((AdType) run[1]).setPlacement("unit").setPlacements(new String[]{"surfing-unit", "max-unit"})
                    .setPageName("Pre").build());
            idleUntil("loaded");
            // The message names the row, so a failure shows which platform and type broke.
            assertTrue(run[0] + " " + run[1], loaded.isReady());

            loaded.show("scene");
            idleUntil("closed");
            assertEquals(run[0] + " " + run[1], run[2], calls);
        }
        // AdTiming impressions must have reached the server in both the rewarded and the
        // interstitial format. impressionFormats polls for them because they arrive
        // asynchronously.
        assertEquals(new HashSet<>(Arrays.asList("Rewarded Video", "Interstitial")), impressionFormats("AdTiming"));

        // an IronSource video that an earlier adapter loaded plays to the adapter that shows it
        new AdRequestTracker((MediationAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MediationAdListener.class}, (proxy, method, args) -> null))
                .loadAd(params(MediationPlatform.IronSource, AdType.Rewarded, "unit"));
        // Lets the first tracker finish loading. Its proxy listener returns null from every
        // method, so none of its callbacks enter calls.
        shadowOf(Looper.getMainLooper()).idle();
        calls.clear();
        // A fresh tracker with the same platform, type and placement must still send every
        // playback callback to its own listener.
        new AdRequestTracker(listener).loadAd(params(MediationPlatform.IronSource, AdType.Rewarded, "unit"));
        idleUntil("loaded");
        loaded.show("scene");
        idleUntil("closed");
        assertEquals(rewarded, calls);
    }

    /** The ad formats of the source's impression events that reached the analytics receiver. */
    private static Set<String> impressionFormats(String source) throws InterruptedException {
        Set<String> formats = new HashSet<>();
        // Polls up to 100 times at 50 ms each, about five seconds, and stops as soon as two
        // formats are seen. Each round rescans every received call, which is harmless because the
        // results go into a set.
        for (int i = 0; i < 100 && formats.size() < 2; i++) {
            Thread.sleep(50);
            for (StubServer.Call call : StubServer.received("/")) {
                JSONObject properties = call.body.optJSONObject("properties");
                // Only Shark_ad_impression events whose properties name the requested source are
                // counted.
                if ("Shark_ad_impression".equals(call.body.optString("event")) && source.equals(properties.optString("ad_source"))) {
                    formats.add(properties.optString("ad_format"));
                }
            }
        }
        return formats;
    }

    /** Runs the main thread until the listener has heard the call, the network answering meanwhile. */
    private void idleUntil(String call) throws InterruptedException {
        // Up to 250 rounds of 20 ms each, about five seconds. The sleep lets network threads post
        // their replies, which idle() then runs. On timeout the method returns silently and the
        // caller's assertions fail.
        for (int i = 0; i < 250 && !calls.contains(call); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
