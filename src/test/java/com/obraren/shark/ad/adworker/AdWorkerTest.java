/*
 * Starts the SDK with Shark as the mediation platform, then drives AdWorker loads and shows over
 * rewarded groups built from AdSourceConfig lists. It checks the exact order of listener callbacks
 * and the tracking events that StubServer receives. Every listener callback appends to one shared
 * list, and waitFor runs the main looper while network threads answer. Further tests cover how the
 * loader chain links its loaders, destroy releasing a MAX ad, a group timing out on the virtual
 * clock, and a refused HTTP request returning its connection. Each worker gets its own scene
 * string, which keeps its events apart from those of other tests on the same server.
 */
package com.obraren.shark.ad.adworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.obraren.sceneadsdk.ad.mediation.base.MediationAdapter;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SdkConfig;
import com.obraren.shark.AdGroupController;
import com.obraren.shark.AdLoaderChain;
import com.obraren.shark.AdParams;
import com.obraren.shark.AdSourceRegistry;
import com.obraren.shark.SurfingLoader;
import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.ad.adloader.AdLoader;
import com.obraren.shark.ad.adtype.SharkAdType;
import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;
import com.obraren.shark.ad.source.bean.ErrorInfo;
import com.obraren.shark.network.HttpClientHolder;
import com.obraren.shark.network.NetRequest;
import com.obraren.shark.network.SharkRespError;
import com.obraren.surfing.R;
import com.obraren.surfing.coer.SurfingAdsActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import okhttp3.ConnectionPool;
import server.StubServer;

/**
 * The Shark SDK from the start with its platform chosen: a rewarded group of MAX and Surfing
 * sources bids, shows and reports its events to the stand-in Sensors service.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {

    /**
     * The path where Sensors events arrive. event() reads eventName and params from these calls.
     */
    private static final String EVENTS = "/overseas_shence_service/api/shence/uploadEvent";

    /**
     * The path where Surfing stats events arrive. surfingResult reads from it.
     */
    private static final String SURFING_EVENTS = "/overseas_stats_service/api/stats/upload";

    /**
     * A synchronized list, because callbacks may be added from threads other than the test thread.
     */
    private final List<String> calls = new Vector<>();

    /**
     * Built anew for each test in startWithShark, after the SDK is initialized.
     */
    private Activity activity;

    @Before
    public void startWithShark() {
        StubServer.start();
        // Robolectric's player plays the Surfing video for a second, reported fully buffered
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(1000, 0);
        // The buffering listener is read by reflection from MediaPlayer's private
        // mOnBufferingUpdateListener field. It is called 10 ms into playback, so it must already
        // be set by then.
        video.scheduleEventAtOffset(10, (player, shadow) -> ReflectionHelpers
                .<MediaPlayer.OnBufferingUpdateListener>getField(player, "mOnBufferingUpdateListener")
                .onBufferingUpdate(player, 100));
        ShadowMediaPlayer.setMediaInfoProvider(source -> video);
        SdkConfig.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder()
                .releaseMode(0)
                .productId("shark-test") // SharkSdk starts once: the first such start in this process names it
                .channel("test")
                .appId("surfing-app")
                .mediationPlatform(MediationAdapter.MediationPlatform.Shark)
                .build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theHigherBidIsShownAndItsCallbacksReachTheListener() throws Exception {
        // Surfing is listed first and MAX second. MAX still wins, so the bids decide the winner
        // rather than the order of the list.
        AdWorker worker = worker("bidding", config(SharkAdSourceType.SURFING, "surfing-unit"),
                config(SharkAdSourceType.APPLOVIN_MAX, "max-unit"));
        worker.load();
        waitFor(() -> calls.contains("loaded"));

        // MAX bids 10.0; the Surfing stand-in bids between 1 and 2 and hears the winning bid
        assertEquals("AppLovin", worker.getAdInfo().getNetworkName());
        // The losing Surfing source must hear the winner's name, the unit "applovin-max-unit" and
        // the price 10.0, matched exactly.
        waitFor(() -> surfingResult("APPLOVIN_MAX", "applovin-max-unit", 10.0));
        worker.show(activity);
        waitFor(() -> calls.contains("close"));
        // The exact sequence: no clicked callback, and finished comes before rewarded.
        assertEquals(List.of("loaded", "showed", "finished", "rewarded", "close"), calls);

        // The impression for scene "bidding" must show the rewarded type, MAX mediation, the ecpm
        // as the string "10.0", the winner's placement and the product id taken from SharkSdk.
        JSONObject impression = event("Shark_ad_impression", "bidding");
        assertEquals(SharkAdType.REWARD.getType(), impression.getInt("ad_type"));
        assertEquals("APPLOVIN_MAX", impression.getString("ad_mediation"));
        assertEquals("10.0", impression.getString("ad_ecpm_number"));
        assertEquals("max-unit", impression.getString("ad_placement_id"));
        assertEquals(SharkSdk.getPrdId(), impression.getString("prd_id"));
        // The Surfing source request succeeded with code 200. Its ecpm starts with "1.", so the
        // bid lies between 1 and 2, and it has no ad_mediation field.
        JSONObject surfing = event("Shark_ad_source_request", "bidding", "ad_placement_id", "surfing-unit");
        assertEquals(200, surfing.getInt("result_code"));
        assertTrue(surfing.getString("ad_ecpm_number").startsWith("1."));
        assertFalse(surfing.has("ad_mediation"));
        // The unit-level request for the whole group must also end with code 200.
        assertEquals(200, event("Shark_ad_unit_request", "bidding").getInt("result_code"));
    }

    @Test
    public void aSurfingAdPlaysThroughTheSharkListener() {
        AdWorker worker = worker("surfing", config(SharkAdSourceType.SURFING, "surfing-unit"));
        worker.load();
        waitFor(() -> calls.contains("loaded"));

        worker.show(activity);
        // Running the looper lets show start SurfingAdsActivity from the worker's activity. The
        // test then builds the ad activity from that intent.
        shadowOf(Looper.getMainLooper()).idle();
        SurfingAdsActivity ad = Robolectric.buildActivity(SurfingAdsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // 500 ms lets the video prepare and start, and "showed" must follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> calls.contains("showed"));
        // The one-second video ends within this time. Unlike the MAX run, no finished callback is
        // expected here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Clicking the poster gives "clicked", and clicking the ad_code view closes the ad, giving
        // "close".
        ad.findViewById(R.id.posters_Click_LinearLayout).performClick();
        ad.findViewById(R.id.ad_code).performClick();
        assertEquals(List.of("loaded", "showed", "rewarded", "clicked", "close"), calls);
    }

    @Test
    public void aGroupWhereEverySourceFailsReportsTheFailure() throws Exception {
        // The next Surfing load is refused with code 3001, and the MAX source has a blank
        // placement, so no source in the group can fill.
        StubServer.refuseNext("/overseas_surfing_service/api/load", 3001, "no fill");
        AdWorker worker = worker("all-fail", config(SharkAdSourceType.SURFING, "surfing-unit"),
                config(SharkAdSourceType.APPLOVIN_MAX, " "));
        // Showing before any load fails with code 500. The load that follows fails with 500, and
        // the second show fails the same way because the failed load left nothing to show.
        worker.show(activity);
        // Each wait is on the callback count, so every step is settled before the next one starts.
        waitFor(() -> calls.size() == 1);
        worker.load();
        waitFor(() -> calls.size() == 2);
        worker.show(activity);
        waitFor(() -> calls.size() == 3);

        assertEquals(List.of("showFailed 500", "loadFailed 500", "showFailed 500"), calls);
        // The source event keeps the server's code 3001, while the unit event reports 500.
        assertEquals(3001, event("Shark_ad_source_request", "all-fail", "ad_placement_id", "surfing-unit").getInt("result_code"));
        assertEquals(500, event("Shark_ad_unit_request", "all-fail").getInt("result_code"));
    }

    @Test
    public void aDestroyedWorkerReleasesItsLoadedAd() {
        AdWorker worker = worker("destroyed", config(SharkAdSourceType.APPLOVIN_MAX, "destroyed-unit"));
        worker.load();
        waitFor(() -> calls.contains("loaded"));
        worker.destroy();
        // Runs any work that destroy posted before the ad's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Asks MAX for the rewarded ad on the same unit, which must no longer be ready.
        assertFalse(MaxRewardedAd.getInstance("destroyed-unit", activity).isReady());
    }

    /**
     * Three sources on one MAX ad unit: the SDK answers only its latest listener, so two loaders
     * never hear back and the group times out with nothing loaded.
     */
    @Test
    public void aGroupThatDoesNotAnswerTimesOut() throws Exception {
        // Three MAX sources share the blank unit " ".
        AdWorker worker = worker("timeout", config(SharkAdSourceType.APPLOVIN_MAX, " "),
                config(SharkAdSourceType.APPLOVIN_MAX, " "), config(SharkAdSourceType.APPLOVIN_MAX, " "));
        worker.load();
        // On virtual time, 29 seconds must pass in silence and two more must bring exactly one
        // loadFailed 501, so the group timeout falls between 29 and 31 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("loadFailed 501"), calls);
        // A timed-out group leaves no ad info behind.
        assertNull(worker.getAdInfo());
        assertEquals(501, event("Shark_ad_unit_request", "timeout").getInt("result_code"));
    }

    @Test
    public void aLoaderAddedAfterOnePutInFrontOfANewChainFollowsIt() {
        // A controller built from default params, used here only as a chain.
        AdLoaderChain chain = new AdGroupController(AdParams.builder().build());
        AdLoader first = surfingLoader("first-unit");
        AdLoader second = surfingLoader("second-unit");
        // first is prepended to an empty chain and second is added at the end. The two must then
        // be linked to each other in both directions.
        chain.prependLoader(first);
        chain.addLoader(second);

        assertEquals(second, first.getNext());
        assertEquals(first, second.getPrevious());
    }

    @Test
    public void aRefusedRequestGivesItsConnectionBack() throws Exception {
        // Port 0 lets the system pick a free port. Every request's body is read, and the reply is
        // a 503 with a two-byte body, matching the length given for "{}".
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.example"), 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(503, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        refusing.start();
        List<SharkRespError> errors = new Vector<>();
        // Every failure is collected, and exactly one must arrive for the 503.
        new NetRequest<>(new NetRequest.RequestBuilder<>().setErrorListener(errors::add).setData(new JSONObject())
                .setUrl("http://api.example:" + refusing.getAddress().getPort() + "/")).execute();
        waitFor(() -> errors.size() == 1);
        refusing.stop(0);

        // Once every pooled connection is idle, the refused response was closed and its connection
        // returned to the pool.
        ConnectionPool pool = HttpClientHolder.getClient().connectionPool();
        waitFor(() -> pool.idleConnectionCount() == pool.connectionCount());
    }

    /**
     * Every worker is rewarded and uses the test activity. The listener records each callback by
     * name, and error callbacks also record their code.
     */
    private AdWorker worker(String scene, AdWorker.AdSourceConfig... configs) {
        return new AdWorker(AdWorker.AdWorkerParams.builder()
                .setActivity(activity)
                .setAdType(SharkAdType.REWARD)
                .setAdScene(scene)
                .setAdSourceConfig(List.of(configs))
                .setAdListener(new AdListener() {
                    public void onAdClose() { calls.add("close"); }
                    public void onAdLoaded() { calls.add("loaded"); }
                    public void onAdLoadFailed(ErrorInfo errorInfo) { calls.add("loadFailed " + errorInfo.getCode()); }
                    public void onAdFinished() { calls.add("finished"); }
                    public void onAdRewarded() { calls.add("rewarded"); }
                    public void onAdShowFailed(ErrorInfo errorInfo) { calls.add("showFailed " + errorInfo.getCode()); }
                    public void onAdShowed() { calls.add("showed"); }
                    public void onAdClicked() { calls.add("clicked"); }
                })
                .build());
    }

    private static AdWorker.AdSourceConfig config(SharkAdSourceType type, String placementId) {
        AdWorker.AdSourceConfig config = new AdWorker.AdSourceConfig();
        config.setAdSourceType(type);
        config.setAdPlacementId(placementId);
        return config;
    }

    /**
     * Builds a SurfingLoader bound to the registry's Surfing source without loading it, for the
     * chain test.
     */
    private AdLoader surfingLoader(String placementId) {
        return new SurfingLoader(AdLoader.Params.builder()
                .setActivity(activity)
                .setAdSource(AdSourceRegistry.getInstance().getSource(SharkAdSourceType.SURFING))
                .setAdPlacementId(placementId)
                .build());
    }

    /** Whether the Surfing stats service heard of a lost bid to the given winner. */
    private static boolean surfingResult(String winner, String winnerUnit, double price) {
        // An event matches only if its name is Surfing_ad_result, ad_mediation names the winner,
        // ad_source holds the winner's unit and cp_ecpm equals the price exactly.
        for (StubServer.Call call : StubServer.received(SURFING_EVENTS)) {
            JSONObject ext = call.data().optJSONObject("ext");
            if ("Surfing_ad_result".equals(call.data().optString("event")) && winner.equals(ext.optString("ad_mediation"))
                    && winnerUnit.equals(ext.optString("ad_source")) && price == ext.optDouble("cp_ecpm")) {
                return true;
            }
        }
        return false;
    }

    /** The params of the named event of the scene that the Sensors service received. */
    private static JSONObject event(String name, String scene, String... field) {
        // A one-element array lets the lambda hand its match out, because a lambda cannot assign a
        // local variable.
        JSONObject[] found = new JSONObject[1];
        waitFor(() -> {
            for (StubServer.Call call : StubServer.received(EVENTS)) {
                JSONObject params = call.data().optJSONObject("params");
                if (name.equals(call.data().optString("eventName")) && scene.equals(params.optString("scene"))
                        && (field.length == 0 || field[1].equals(params.optString(field[0])))) {
                    found[0] = params;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms each, about ten seconds, after which the final assertTrue
        // fails if the condition is still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes an AssertionError, so neither the lambdas nor the
                // callers have to handle a checked exception.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
