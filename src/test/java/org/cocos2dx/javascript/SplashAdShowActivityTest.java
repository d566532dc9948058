/*
 * Drives SplashAdShowActivity the way AppActivity starts it, with StubServer answering ad fills
 * and receiving analytics. It checks what the splash shows, when it finishes and which events
 * reach the receiver. startSplash runs the splash to resumed, while backgroundSplash only runs it
 * to started, so the load can answer while the activity is hidden. events matches calls by the
 * splash's session id, since applications from earlier tests may still be sending theirs.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.splashad.api.ATSplashAd;
import com.little.bird.evolution.gp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {

    @Test
    public void theStartShowsTheSplashAdWhichCountsDownAndFinishes() throws Exception {
        StubServer.start();
        SplashAdShowActivity splash = startSplash();

        ViewGroup container = splash.findViewById(R.id.splash_ad_container);
        TextView skip = splash.findViewById(R.id.splash_ad_skip);
        // A filled load puts exactly one ad view in the container, hides the background and shows
        // the skip text.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, splash.findViewById(R.id.splash_bg).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        container.getChildAt(0).performClick();
        // Two seconds of main-looper time after the click, the countdown reads 3s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3s | Skip", skip.getText().toString());
        // Four more seconds pass the end of the countdown, so the splash has finished by the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertTrue(splash.isFinishing());
        // Five events arrive in order: unit request with one fill, source request, impression,
        // click and close.
        List<JSONObject> events = events(splash.getSessionId(), 5);
        assertEquals("Mustang_ad_unit_request", events.get(0).getString("event"));
        assertEquals(1, events.get(0).getJSONObject("properties").getInt("fill_count"));
        assertEquals("Mustang_ad_source_request", events.get(1).getString("event"));
        assertEquals("Mustang_ad_impression", events.get(2).getString("event"));
        assertEquals("TopOn Adx", events.get(2).getJSONObject("properties").getString("source_id"));
        assertEquals("Mustang_ad_click", events.get(3).getString("event"));
        assertEquals("Mustang_ad_close", events.get(4).getString("event"));
    }

    @Test
    public void withNoFillTheSplashFinishesAndReportsTheError() throws Exception {
        StubServer.start();
        String unitId = BaseConfig.splashUnitId;
        // A blank unit id gets no fill, and the static is restored in finally so later tests see
        // the real id.
        BaseConfig.splashUnitId = " ";
        try {
            SplashAdShowActivity splash = startSplash();

            assertTrue(splash.isFinishing());
            // The splash finishes without adding any ad view, and its only event is the unit
            // request with fill_count 0 and wrong_code -1.
            assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
            JSONObject error = events(splash.getSessionId(), 1).get(0);
            assertEquals("Mustang_ad_unit_request", error.getString("event"));
            assertEquals(0, error.getJSONObject("properties").getInt("fill_count"));
            assertEquals("-1", error.getJSONObject("properties").getString("wrong_code"));
        } finally {
            BaseConfig.splashUnitId = unitId;
        }
    }

    @Test
    public void anAdLoadedInTheBackgroundIsShownOnReturnOrTheSplashFinishesWithout() throws Exception {
        StubServer.start();
        // The load answered while the splash was only started, and resuming shows the ad it holds.
        SplashAdShowActivity splash = backgroundSplash().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_ad_container)).getChildCount());
        JSONObject impression = events(splash.getSessionId(), 1).get(0);
        assertEquals("Mustang_ad_impression", impression.getString("event"));
        // the time from fill to show, not from the epoch
        assertTrue(impression.getJSONObject("properties").getLong("take") < 60_000);

        ActivityController<SplashAdShowActivity> expired = backgroundSplash();
        // The loaded ad is replaced by a fresh ATSplashAd that has not loaded, so on resume there
        // is nothing to show and the splash finishes.
        expired.get().splashAd = new ATSplashAd(expired.get(), BaseConfig.splashUnitId, expired.get(), 5000, "");
        assertTrue(expired.resume().get().isFinishing());
    }

    /** The splash that the game activity starts, created but not yet resumed when its load answers. */
    private static ActivityController<SplashAdShowActivity> backgroundSplash() {
        // AppActivity's start-up launches the splash, and its intent is replayed into a new
        // controller.
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ActivityController<SplashAdShowActivity> splash = Robolectric.buildActivity(SplashAdShowActivity.class,
                shadowOf(game).getNextStartedActivity()).create().start();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** The game activity starts the splash, which runs until its load has answered. */
    private static SplashAdShowActivity startSplash() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent started = shadowOf(game).getNextStartedActivity();
        // Checks that the game's first started activity is the splash.
        assertEquals(SplashAdShowActivity.class.getName(), started.getComponent().getClassName());
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** The events of the session that reached the analytics receiver, waiting for the count. */
    private static List<JSONObject> events(String sessionId, int count) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        // Polls up to 100 times 50 ms apart, five seconds in all, and rebuilds the list on each
        // pass so events are not counted twice.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            events.clear();
            for (StubServer.Call call : StubServer.received("/")) {
                JSONObject event = call.body;
                JSONObject properties = event.optJSONObject("properties");
                if (properties != null && sessionId.equals(properties.optString("session_id"))) {
                    events.add(event);
                }
            }
        }
        // Fails if the count was never reached, and also if more than count events had arrived by
        // the last pass.
        assertEquals(count, events.size());
        return events;
    }
}
