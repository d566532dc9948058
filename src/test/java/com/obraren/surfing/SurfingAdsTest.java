/*
 * Runs the Surfing SDK under a plain Application. Each test starts it against StubServer, loads
 * rewarded ads, shows them in SurfingAdsActivity, and checks the show callbacks along with the
 * stats and reward calls the server receives. A load result, either an ad or an AdError, goes into
 * one reference, and show callbacks append their names to one list, so tests compare whole
 * sequences. waitFor runs the main looper while replies come back on network threads, and fails
 * after about twenty seconds.
 */
package com.obraren.surfing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.obraren.surfing.base.network.NetRequest;
import com.obraren.surfing.base.network.RequestFactory;
import com.obraren.surfing.base.utils.web.SurfingWebviewActivity;
import com.obraren.surfing.coer.AdInfo;
import com.obraren.surfing.coer.AdManagerImpl;
import com.obraren.surfing.coer.SurfingAdsActivity;
import com.obraren.surfing.m.callback.AdError;
import com.obraren.surfing.m.callback.rewarded.RewardedAdLoadCallback;
import com.obraren.surfing.m.callback.rewarded.RewardedAdShowCallback;
import com.obraren.surfing.m.reward.RewardInfo;
import com.obraren.surfing.m.reward.RewardedAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurfingAdsTest {

    /**
     * Paths that StubServer answers: refuseNext targets INIT and LOAD, and received reads EVENT
     * and REWARD.
     */
    private static final String INIT = "/overseas_surfing_service/api/init";

    private static final String LOAD = "/overseas_surfing_service/api/load";

    private static final String EVENT = "/overseas_stats_service/api/stats/upload";

    private static final String REWARD = "/overseas_stats_service/api/stats/rewardedVideo";

    private Activity game;

    /**
     * Holds either a RewardedAd or an AdError, whichever callback fires. load() casts it to the
     * ad, and the refusal test casts it to the error.
     */
    private final AtomicReference<Object> loaded = new AtomicReference<>();

    /**
     * Show callback names in arrival order.
     */
    private final List<String> shown = new Vector<>();

    @Before
    public void start() {
        StubServer.start();
        // Robolectric's player plays any source for a second; the stream reports itself buffered.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(1000, 0);
        video.scheduleEventAtOffset(10, (player, shadow) -> ReflectionHelpers
                .<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener")
                .onBufferingUpdate(player, 100));
        ShadowMediaPlayer.setMediaInfoProvider(source -> video);

        AtomicReference<String> init = new AtomicReference<>();
        // The start must succeed, giving success true and code 0, which is recorded as "true|0".
        SurfingAds.startWithCallback(RuntimeEnvironment.getApplication(),
                SurfingAdsParams.builder().appId("app-1").prdId("prd-1").build(),
                (success, code, message) -> init.set(success + "|" + code));
        waitFor(() -> init.get() != null);
        assertEquals("true|0", init.get());
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadedAdPlaysRewardsOpensItsPageAndCloses() throws Exception {
        RewardedAd ad = load();
        // The reward call must carry this value as cpUserId, and its own cdata must be "c-"
        // followed by the request id.
        RewardInfo rewardInfo = new RewardInfo();
        rewardInfo.setCdata("user-7");
        ad.setRewardInfo(rewardInfo);
        ad.setShowCallback(showCallback());
        ad.show(game);

        // show must start SurfingAdsActivity from the game activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SurfingAdsActivity.class.getName(), intent.getComponent().getClassName());
        SurfingAdsActivity adActivity =
                Robolectric.buildActivity(SurfingAdsActivity.class, intent).setup().get();
        // 500 ms lets the video prepare and start.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> shown.contains("shown"));
        // The one-second video ends, which grants the reward and makes the poster visible.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("shown", "reward"), shown);
        assertEquals(View.VISIBLE, adActivity.findViewById(R.id.rewarded_ad_posters).getVisibility());

        // other tests' ads confirm their rewards to the same server too
        waitFor(() -> rewardFor("user-7") != null);
        JSONObject reward = rewardFor("user-7");
        assertEquals("user-7", reward.getString("cpUserId"));
        assertTrue(reward.getString("cdata").startsWith("c-"));

        adActivity.findViewById(R.id.posters_Click_LinearLayout).performClick();
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(SurfingWebviewActivity.class.getName(), page.getComponent().getClassName());
        // Removing the "c-" prefix gives the request id, which ends the landing URL.
        String requestId = reward.getString("cdata").substring(2);
        assertEquals("https://www.example/landing/" + requestId, page.getStringExtra("ad_url"));
        SurfingWebviewActivity web =
                Robolectric.buildActivity(SurfingWebviewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.surfing_webView);
        // The web activity must load exactly the URL passed in its ad_url extra.
        assertEquals(page.getStringExtra("ad_url"), shadowOf(webView).getLastLoadedUrl());

        // Clicking ad_code dismisses the ad, finishes the activity and removes the ad from
        // AdManagerImpl by its request id.
        adActivity.findViewById(R.id.ad_code).performClick();
        assertEquals(List.of("shown", "reward", "clicked", "dismissed"), shown);
        assertTrue(adActivity.isFinishing());
        assertNull(AdManagerImpl.getInstance().getAd(requestId));

        // A bid result is still reported after the close, and the winner's name and price lead to
        // a Surfing_ad_result event.
        AdInfo winner = new AdInfo();
        winner.setName("APPLOVIN_MAX");
        winner.setPrice(2.5);
        ad.setBidResult(winner);
        // All seven events must arrive with session_id equal to the request id. containsAll
        // ignores both order and any extra events.
        waitFor(() -> events(requestId).containsAll(List.of("Surfing_ad_source_request",
                "Surfing_ad_load", "Surfing_ad_impression", "Surfing_ad_rewarded",
                "Surfing_ad_click", "Surfing_ad_close", "Surfing_ad_result")));
    }

    @Test
    public void refusedInitAndLoadReportFailures() {
        // start() already ran a successful start, and this second start must still report failure
        // when it is refused.
        StubServer.refuseNext(INIT, 3002, "closed");
        AtomicReference<String> init = new AtomicReference<>();
        SurfingAds.startWithCallback(RuntimeEnvironment.getApplication(),
                SurfingAdsParams.builder().appId("app-1").prdId("prd-1").build(),
                (success, code, message) -> init.set(success + "|" + code));
        waitFor(() -> init.get() != null);
        // A non-zero code takes the request's failure path, which reports -2000.
        assertEquals("false|-2000", init.get());

        StubServer.refuseNext(LOAD, 3001, "no fill");
        // The refused load passes the server's code 3001 through unchanged in the AdError.
        RewardedAd.loadAd(game, "unit-1", loadCallback());
        waitFor(() -> loaded.get() != null);
        assertEquals(3001, ((AdError) loaded.get()).getCode());
    }

    @Test
    public void adOlderThanAnHourIsRefused() {
        RewardedAd ad = load();
        // Sixty-one minutes goes just past an hour, so show must fail with 2007 and start no
        // activity.
        ad.setShowCallback(showCallback());
        // The SDK reads the wall clock, which Robolectric leaves running: the load time is moved
        // back instead.
        long loadTime = System.currentTimeMillis() - Duration.ofMinutes(61).toMillis();
        // loadTimestamp is private, so it is set by reflection.
        ReflectionHelpers.setField(ad, "loadTimestamp", loadTime);
        ad.show(game);
        assertEquals(List.of("failed 2007"), shown);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void plainReplyKeepsCharactersSplitBetweenReads() throws Exception {
        // The stats service echoes the event name; the reply runs over several 4 KB reads, and
        // the padding moves each read's end to every place within a three-byte character.
        for (String pad : List.of("", "a", "ab")) {
            // 3000 characters are 9000 bytes in UTF-8, plus zero to two ASCII bytes of padding.
            String event = pad + "冲浪".repeat(1500);
            AtomicReference<JSONObject> reply = new AtomicReference<>();
            // The request is built directly, outside the SDK's event code, and its success
            // callback receives the reply JSON.
            NetRequest.RequestBuilder request = new NetRequest.RequestBuilder()
                    .setUrl("https://stats.example" + EVENT).setSuccessCallback(reply::set);
            JSONObject data = new JSONObject().put("event", event).put("ext", new JSONObject());
            new NetRequest(game, request).execute(
                    new RequestFactory().buildRequest(request.getUrl(), data, false));
            waitFor(() -> reply.get() != null);
            // The echo must equal the sent text exactly. A character split across two reads and
            // decoded piece by piece would change it.
            assertEquals(event, reply.get().getJSONObject("data").getString("event"));
        }
    }

    /**
     * Loads "unit-1" and returns the ad. An AdError arriving instead fails the cast.
     */
    private RewardedAd load() {
        RewardedAd.loadAd(game, "unit-1", loadCallback());
        waitFor(() -> loaded.get() != null);
        return (RewardedAd) loaded.get();
    }

    private RewardedAdLoadCallback loadCallback() {
        return new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loaded.set(ad);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                loaded.set(adError);
            }

            @Override
            public void onLoadEnded() {
            }
        };
    }

    private RewardedAdShowCallback showCallback() {
        return new RewardedAdShowCallback() {
            @Override
            public void onAdShown() {
                shown.add("shown");
            }

            @Override
            public void onAdClicked() {
                shown.add("clicked");
            }

            @Override
            public void onAdShowFailed(AdError adError) {
                shown.add("failed " + adError.getCode());
            }

            @Override
            public void onAdDismissed() {
                shown.add("dismissed");
            }

            @Override
            public void onRewardEarned() {
                shown.add("reward");
            }
        };
    }

    private static void waitFor(BooleanSupplier condition) {
        // The loop condition has no cap. Instead, the assertion fails after 1000 rounds of 20 ms,
        // about twenty seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Returns the first reward call for the given user, because other tests' reward calls reach
     * the same server.
     */
    private static JSONObject rewardFor(String user) {
        for (StubServer.Call call : StubServer.received(REWARD)) {
            if (user.equals(call.data().optString("cpUserId"))) {
                return call.data();
            }
        }
        return null;
    }

    /**
     * Collects, in arrival order, the names of stats events whose ext.session_id equals the
     * request id.
     */
    private static List<String> events(String requestId) {
        List<String> names = new ArrayList<>();
        for (StubServer.Call call : StubServer.received(EVENT)) {
            JSONObject data = call.data();
            if (requestId.equals(data.optJSONObject("ext").optString("session_id"))) {
                names.add(data.optString("event"));
            }
        }
        return names;
    }
}
