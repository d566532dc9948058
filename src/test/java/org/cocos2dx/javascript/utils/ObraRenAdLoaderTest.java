/*
 * Plays rewarded and interstitial ads through ObraRenAdLoader on a plain Robolectric activity and
 * records the game's callbacks in order in events. Load success and hide callbacks are not
 * recorded, so the expected lists hold only failures, show, click, finish and close events. Each
 * test clears events between steps and idles the main looper so posted callbacks run before the
 * check.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obraren.sceneadsdk.ad.mediation.adapter.AdListener;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rewarded and interstitial ads as the game plays them: ObraRenAdLoader over AdRequestTracker,
 * the TopOn adapter and the TopOn stand-in, under the real application.
 */
@RunWith(RobolectricTestRunner.class)
public class ObraRenAdLoaderTest {

    private final List<String> events = new ArrayList<>();

    /** The game's side: each event by the name the game gets. */
    private final AdListener game = new AdListener() {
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

    /**
     * A new activity is built for each test instance, so the loaders never share one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialNotReadyFailsAndPreloadsThenPlays() {
        ObraRenAdLoader loader = new ObraRenAdLoader(activity, "inter-unit", MediationAdapter.AdType.Interstitial, game);

        // An interstitial that is not loaded yet answers loadFail and starts a load, so isReady is
        // true after the idle.
        loader.playAd("Slot");
        idle();
        assertEquals(Arrays.asList("loadFail"), events);
        assertTrue(loader.isReady());

        events.clear();
        loader.playAd("Slot");
        idle();
        // The preloaded interstitial plays without a load event, and no reward event is sent for
        // this type.
        assertEquals(Arrays.asList("willShow", "playFinish", "close"), events);
    }

    @Test
    public void rewardedAdLoadsOnDemandAndTimesOutAfterFifteenSeconds() {
        ObraRenAdLoader loader = new ObraRenAdLoader(activity, "reward-unit", MediationAdapter.AdType.Rewarded, game);
        loader.playAd("Turntable");
        idle();
        // A rewarded ad loads when played, so loadShow comes first, then the show, play, reward
        // and close events.
        assertEquals(Arrays.asList("loadShow", "willShow", "playFinish", "rewardFinish", "close"), events);

        events.clear();
        // A blank unit id never gets a load answer, so only the loader's timeout ends the wait.
        ObraRenAdLoader blank = new ObraRenAdLoader(activity, " ", MediationAdapter.AdType.Rewarded, game);
        blank.playAd("Turntable");
        // At 14,999 ms nothing has arrived, and one more millisecond reaches 15,000, where
        // loadFail fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14999));
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("loadFail"), events);
    }
}
