package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obraren.sceneadsdk.ad.mediation.adapter.AdListener2;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

/**
 * Rewarded and interstitial ads as the game plays them: ObraRenAdLoader over AdRequestTracker,
 * the TopOn adapter and the TopOn stand-in, under the real application.
 */
@RunWith(RobolectricTestRunner.class)
public class ObraRenAdLoaderTest {

    private final List<String> events = new ArrayList<>();

    /** The game's side: each event by the name the game gets. */
    private final AdListener2 game = new AdListener2() {
        public void onLoaded() {
        }

        public void onLoadFail(int code, String message) {
            events.add("loadFail");
        }

        public void onHidden() {
        }

        public void onClick() {
            events.add("click");
        }

        public void onWillShow() {
            events.add("willShow");
        }

        public void onWillShowFail(int code, String message) {
            events.add("willShowFail");
        }

        public void onLoadShow(MediationAdapter adapter) {
            events.add("loadShow");
        }

        public void onPlayFinish() {
            events.add("playFinish");
        }

        public void onRewardFinish() {
            events.add("rewardFinish");
        }

        public void onClose() {
            events.add("close");
        }
    };

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdFromPreloadToCloseGivesTheGameItsEventsAndKeepsItsRevenue() throws Exception {
        StubServer.start();
        // Events that earlier tests' apps still have on their way must arrive first.
        int before = -1;
        while (before != StubServer.received("/sync").size()) {
            before = StubServer.received("/sync").size();
            Thread.sleep(500);
        }
        ObraRenAdLoader loader = new ObraRenAdLoader(activity, "reward-unit", MediationAdapter.AdType.Rewarded, game);
        assertFalse(loader.isReady());
        loader.PreLoad();
        idle();
        assertTrue(loader.isReady());

        loader.playAd("SignIn");
        idle();

        assertEquals(Arrays.asList("willShow", "playFinish", "rewardFinish", "close"), events);
        assertTrue("the next ad is preloaded on close", loader.isReady());
        // the shown ad's platform and eCPM stay recorded until the coin call takes them
        String session = AdEventRecorder.getInstance().getLastRewardedSession();
        AdEventData record = AdEventRecorder.getInstance().get(session);
        assertEquals("TopOn", record.getPlatform());
        assertEquals(10.0, record.getEcpm(), 0.0);

        List<String> tracked = new ArrayList<>();
        for (int i = 0; i < 100 && !tracked.contains("Shark_ad_close"); i++) {
            Thread.sleep(50);
            tracked.clear();
            List<StubServer.Call> calls = StubServer.received("/sync");
            for (StubServer.Call call : calls.subList(before, calls.size())) {
                JSONArray data = call.body.getJSONArray("data");
                for (int j = 0; j < data.length(); j++) {
                    tracked.add(data.getJSONObject(j).optString("#event_name"));
                }
            }
        }
        tracked.retainAll(Arrays.asList("Shark_ad_unit_request", "Mustang_ad_play_click", "Shark_ad_impression", "Shark_ad_rewarded", "Shark_ad_close"));
        assertEquals(Arrays.asList("Shark_ad_unit_request", "Mustang_ad_play_click", "Shark_ad_impression", "Shark_ad_rewarded", "Shark_ad_close"),
                tracked.subList(0, 5));
    }

    @Test
    public void interstitialNotReadyFailsAndPreloadsThenPlays() {
        ObraRenAdLoader loader = new ObraRenAdLoader(activity, "inter-unit", MediationAdapter.AdType.Interstitial, game);

        loader.playAd("Slot");
        idle();
        assertEquals(Arrays.asList("loadFail"), events);
        assertTrue(loader.isReady());

        events.clear();
        loader.playAd("Slot");
        idle();
        assertEquals(Arrays.asList("willShow", "playFinish", "close"), events);
    }

    @Test
    public void rewardedAdLoadsOnDemandAndTimesOutAfterFifteenSeconds() {
        ObraRenAdLoader loader = new ObraRenAdLoader(activity, "reward-unit", MediationAdapter.AdType.Rewarded, game);
        loader.playAd("Turntable");
        idle();
        assertEquals(Arrays.asList("loadShow", "willShow", "playFinish", "rewardFinish", "close"), events);

        events.clear();
        ObraRenAdLoader blank = new ObraRenAdLoader(activity, " ", MediationAdapter.AdType.Rewarded, game);
        blank.playAd("Turntable");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("loadFail"), events);
    }
}
