/*
 * Calls ObraRenUnityHelper's static bridge methods as the game script would and reads each answer
 * from the JsBridge log, where every engine script carries a Base64 argument to SDKCallBack.
 * Before each test the static loaders and login data are cleared, StubServer starts, and
 * AppActivity is built. play runs a call and collects the decoded answers in order, in the form
 * name|status|data. seen keeps track of how much of the log earlier play calls already read, so
 * each call gets only its own answers.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.encode.encode24.EncodeUtils;
import com.little.bird.evolution.gp.R;
import com.obraren.sceneadsdk.ad.mediation.data.AdEventData;
import com.obraren.sceneadsdk.ad.mediation.record.AdEventRecorder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseConfig;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/**
 * The game's bridge as the script calls it, each answer read as the game gets it from the
 * engine's evalString, decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class ObraRenUnityHelperTest {

    /**
     * The pattern captures the quoted argument of SDKCallBack, which cannot contain a quote;
     * Base64 text never does.
     */
    private static final Pattern CALLBACK = Pattern.compile("SDKCallBack\\(\"([^\"]*)\"\\)");

    private AppActivity game;

    /**
     * This is the index into the JsBridge log of the first line play has not read, and it grows
     * across play calls within one test.
     */
    private int seen;

    @Before
    public void start() throws Exception {
        // A new process has no loaders and no login yet; the bridge keeps them in static fields.
        for (String field : new String[]{"rewardedAds", "rewardedAds2", "interstitialAds", "nativeAdLoader", "userLoginData"}) {
            // The fields are private, so they are opened by reflection, and set with a null target
            // works because they are static.
            Field loader = ObraRenUnityHelper.class.getDeclaredField(field);
            loader.setAccessible(true);
            loader.set(null, null);
        }
        StubServer.start();
        // Building the activity runs the application's start-up before any bridge call.
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void loginAnswersTheAccountAndSignedParamsThenPreloadsAds() throws Exception {
        // The limit of 4 keeps any '|' inside the params JSON in the last part.
        String[] answer = login().split("\\|", 4);

        assertEquals("onLogin", answer[0]);
        assertEquals("1", answer[1]);
        JSONObject account = new JSONObject(answer[2]).getJSONObject("accountDto");
        JSONObject params = new JSONObject(answer[3]);
        assertEquals(account.getString("userId"), params.getString("userId"));
        // The signature recomputed from the returned params must equal the one the bridge put in
        // them.
        assertEquals(EncodeUtils.generateSign(params), params.getString("signature"));
        // Only the first answer is compared, because one looper round may deliver more than the
        // one asked for.
        assertEquals(Arrays.asList("onAd|willShow"), play(() -> ObraRenUnityHelper.playAd("", "shop", "0", "3", "onAd"), 1).subList(0, 1));
    }

    @Test
    public void refusedLoginAnswersZero() throws Exception {
        // The next login request gets a 500 with the body "down".
        StubServer.refuseNext("/overseas_account_service/extra/login", 500, "down");

        assertEquals(Arrays.asList("onLogin|0"), play(() -> ObraRenUnityHelper.sdkInit("wx", "onLogin"), 1));
    }

    @Test
    public void rewardedAndInterstitialAdsSendTheGameTheirEvents() throws Exception {
        // This is counted before login so that events() skips what earlier tests sent.
        int before = settledEvents();
        login();
        // The rewarded ad must have loaded during the preload, so the play shows at once without a
        // load event.
        waitForPreload();

        assertEquals(Arrays.asList("onAd|willShow", "onAd|playFinish", "onAd|rewardFinish", "onAd|close"),
                play(() -> ObraRenUnityHelper.playAd("", "shop", "0", "3", "onAd"), 4));
        // the shown ad's platform and eCPM stay recorded until the coin call takes them
        AdEventData record = AdEventRecorder.getInstance().get(AdEventRecorder.getInstance().getLastRewardedSession());
        assertEquals("TopOn", record.getPlatform());
        assertEquals(10.0, record.getEcpm(), 0.0);
        // These are the rewarded unit's events in order; adpos_id ties them to that unit.
        events(before, "adpos_id", BaseConfig.rewardUnitId, "Shark_ad_unit_request", "Mustang_ad_play_click",
                "Shark_ad_impression", "Shark_ad_rewarded", "Shark_ad_close");
        // Type 1 plays the interstitial, which sends no reward event.
        assertEquals(Arrays.asList("onInter|willShow", "onInter|playFinish", "onInter|close"),
                play(() -> ObraRenUnityHelper.playAd("", "shop", "1", "3", "onInter"), 3));
    }

    @Test
    public void playAdWithoutAnAdToPlayAnswersAtOnce() throws Exception {
        // before the login has built the loaders
        assertEquals(Arrays.asList("early|loadFail", "early|loadFail"), play(() -> {
            // There is no login yet, so neither loader exists and both types answer loadFail
            // without loading.
            ObraRenUnityHelper.playAd("", "shop", "0", "3", "early");
            ObraRenUnityHelper.playAd("", "shop", "1", "3", "early");
        }, 2));
        login();
        // Type 7 matches neither loader, so it answers loadFail even after login.
        assertEquals(Arrays.asList("badType|loadFail"), play(() -> ObraRenUnityHelper.playAd("", "shop", "7", "3", "badType"), 1));
    }

    @Test
    public void nativeAdCallsAnswerWhetherAnAdWasShown() throws Exception {
        int before = settledEvents();
        // Before login there is no native loader, so the answer is 0.
        assertEquals(Arrays.asList("onNative|0"), play(() -> ObraRenUnityHelper.ShowNativeAd("game", "onNative"), 1));
        login();
        waitForPreload();

        assertEquals(Arrays.asList("onNative|1"), play(() -> ObraRenUnityHelper.ShowNativeAd("game", "onNative"), 1));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The ad box is the last child added to the content view.
        FrameLayout box = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        // dip2px turns 300 into pixels for this activity's density.
        assertEquals(ObraRenNativeAdLoader.dip2px(game, 300), params.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // A click on the title counts as the ad click in the events checked below.
        box.findViewById(R.id.native_ad_title).performClick();
        ObraRenUnityHelper.HideNativeAd("true");
        // Hiding with "true" and then letting a second of looper time pass gives the next show an
        // ad.
        waitForPreload();
        assertNull(box.getParent());
        assertEquals(Arrays.asList("onMargin|1"), play(() -> ObraRenUnityHelper.ShowAdWithMarginTop("menu", "960", "onMargin"), 1));
        assertSame(content, box.getParent());
        // The same box and params object come back, now at the top with the given margin.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(960, params.topMargin);
        ObraRenUnityHelper.HideNativeAd("false");
        // Hiding with "false" and showing at once answers 0 and leaves the box detached.
        assertEquals(Arrays.asList("onMargin|0"), play(() -> ObraRenUnityHelper.ShowAdWithMarginTop("menu", "960", "onMargin"), 1));
        assertNull(box.getParent());

        // Indices 1 and 5 are the two impressions, one per show, and each carries the module name
        // of its call.
        List<JSONObject> events = events(before, "ad_type_name", "native", "Mustang_ad_unit_request", "Mustang_ad_impression",
                "Mustang_ad_click", "Mustang_ad_close", "Mustang_ad_unit_request", "Mustang_ad_impression");
        assertEquals("game", events.get(1).getJSONObject("properties").getString("ad_module_name"));
        assertEquals("menu", events.get(5).getJSONObject("properties").getString("ad_module_name"));
    }

    @Test
    public void coinCallsChangeAndReportTheServersBalance() throws Exception {
        login();

        assertTrue(play(() -> ObraRenUnityHelper.getCoinConfigList("onList"), 1).get(0).startsWith("onList|1|[{"));
        assertEquals("gold", data(play(() -> ObraRenUnityHelper.generateCoinSysCode("gold", "onConfig"), 1)).getString("sysCode"));
        assertEquals(1, data(play(() -> ObraRenUnityHelper.getUserCoinInfoSysCode("gold", "1", "onGenerate"), 1)).getInt("coinCode"));
        // Adding 25 gives 25, so the balance started at 0 for this login; taking 10 then leaves
        // 15.
        assertEquals(25, data(play(() -> ObraRenUnityHelper.addUserScore("gold", "1", "", "25", "onAdd"), 1)).getDouble("balance"), 0);
        assertEquals(15, data(play(() -> ObraRenUnityHelper.subUserScore("gold", "1", "", "10", "onSub"), 1)).getDouble("balance"), 0);
        // 99 is more than the 15 held, so the call answers 0 and the later info still shows 15.
        assertEquals(Arrays.asList("onSub|0"), play(() -> ObraRenUnityHelper.subUserScore("gold", "1", "", "99", "onSub"), 1));
        assertEquals(15, data(play(() -> ObraRenUnityHelper.getUserCoinInfo("gold", "onInfo"), 1)).getDouble("balance"), 0);
    }

    @Test
    public void withdrawOpensTheWebPage() throws Exception {
        assertEquals(Arrays.asList("onWithdraw|1"), play(() -> ObraRenUnityHelper.openWithdraw("gold", "42", "onWithdraw"), 1));
        // Withdraw starts CommonWebViewActivity, which the application records as its next started
        // activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("CommonWebViewActivity"));
    }

    @Test
    public void reportsReachTheAnalyticsReceiverUnlessTheJsonIsBad() throws Exception {
        assertEquals(Arrays.asList("onEvent|1"), play(() -> ObraRenUnityHelper.reportEvent("level_up", "{\"level\":3}", "onEvent"), 1));
        // Text that is not JSON answers 0, and an empty profile below also answers 0.
        assertEquals(Arrays.asList("onEvent|0"), play(() -> ObraRenUnityHelper.reportEvent("level_up", "level 3", "onEvent"), 1));
        assertEquals(Arrays.asList("onProfile|1"), play(() -> ObraRenUnityHelper.reportUserProfile("{\"vip\":true}", "onProfile"), 1));
        assertEquals(Arrays.asList("onProfile|0"), play(() -> ObraRenUnityHelper.reportUserProfile("", "onProfile"), 1));
        boolean levelUp = false;
        // Polls the receiver for up to five seconds for the reported event with its level
        // property.
        for (int i = 0; i < 100 && !levelUp; i++) {
            Thread.sleep(50);
            for (StubServer.Call call : StubServer.received("/")) {
                levelUp |= "level_up".equals(call.body.optString("event")) && call.body.getJSONObject("properties").getInt("level") == 3;
            }
        }
        assertTrue(levelUp);
    }

    @Test
    public void shareOpensAChooserWithTheInviteLink() throws Exception {
        assertEquals(Arrays.asList("onShare|1"), play(() -> ObraRenUnityHelper.share("1", "{\"OneLinkId_Android\":\"abc\",\"inviteCode\":\"AB12\",\"ShareContent\":\"Play with me\"}", "onShare"), 1));
        // The chooser's intent carries the send intent in EXTRA_INTENT. Its text is the share
        // content, a newline, and the link carrying the invite code and type.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me\nhttps://app.adjust.com/abc?label=%7B%22inviteCode%22%3A%22AB12%22%2C%22inviteType%22%3A2%7D", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("onShare|0"), play(() -> ObraRenUnityHelper.share("1", "not json", "onShare"), 1));
    }

    @Test
    public void feedbackMailNeedsALoggedInUser() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();
        // Without a login no mail activity is started.
        ObraRenUnityHelper.composeEmail("", "help@game.example", "Hi", "It crashed");
        assertNull(app.getNextStartedActivity());

        String userId = new JSONObject(login().split("\\|", 4)[2]).getJSONObject("accountDto").getString("userId");
        app.clearNextStartedActivities();
        ObraRenUnityHelper.composeEmail("", "help@game.example", "Hi", "It crashed");
        Intent mail = app.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The URI is decoded so the check reads plain text, and the body starts with the app name,
        // the version and the user id.
        String mailto = Uri.decode(mail.getData().toString());
        assertTrue(mailto, mailto.startsWith("mailto:help@game.example?subject=Hi&body=[Little Bird Evolution] [1.0.3] [ID:" + userId + "]"));
        assertTrue(mailto, mailto.contains("It crashed"));
    }

    @Test
    public void clipboardTakesTheText() {
        ObraRenUnityHelper.copyToClipBoard("", "INVITE-42");

        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceAndAppInfo() throws Exception {
        assertEquals(Arrays.asList("onLang|en-US"), play(() -> ObraRenUnityHelper.getLanguagesAndCountry("onLang"), 1));
        // The version code is returned directly, not through the JsBridge log.
        assertEquals(103, ObraRenUnityHelper.getVersionCode("onVersion"));
        JSONObject config = new JSONObject(ObraRenUnityHelper.getBaseConfig());
        assertEquals(BaseConfig.prdid, config.getString("prdid"));
        assertEquals(BaseConfig.channel, config.getString("channel"));
        // The advertising id arrives off the main thread, so it is polled for up to five seconds.
        for (int i = 0; i < 250 && ObraRenUnityHelper.getAdId() == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(36, ObraRenUnityHelper.getAdId().length());
    }

    @Test
    public void otherAppsOpenOrFallBackToTheirUrl() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // With checking on, starting an intent that no activity resolves throws instead of being
        // recorded; only the browser view intent is registered.
        app.checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/item"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
        app.clearNextStartedActivities();

        // The other game's package has no activity, so the bridge falls back to the URL and
        // answers 0.
        assertEquals(Arrays.asList("onGame|0"), play(() -> ObraRenUnityHelper.openGame("", "other.game", "other.game.Main", "https://shop.example/item", "onGame"), 1));
        assertEquals(view.getData(), app.getNextStartedActivity().getData());
        // openLazada sends no answer and falls back to the URL in the same way.
        ObraRenUnityHelper.openLazada("", "lazada://item", "https://shop.example/item");
        assertEquals(view.getData(), app.getNextStartedActivity().getData());
    }

    @Test
    public void mediationDebuggerIsAskedToShow() {
        ObraRenUnityHelper.showMediationDebugger("onDebugger");

        // The last line under that tag is taken as the sign that the debugger was asked to show.
        assertEquals("mediation debugger shown", ShadowLog.getLogsForTag("AppLovinSdk").get(ShadowLog.getLogsForTag("AppLovinSdk").size() - 1).msg);
    }

    private String login() throws Exception {
        // sdkInit is the login call, and its first answer is returned whole.
        return play(() -> ObraRenUnityHelper.sdkInit("wx", "onLogin"), 1).get(0);
    }

    /**
     * Lets the loaders that the login built finish their first loads.
     */
    private static void waitForPreload() {
        // This advances the main looper by one second of its own clock, not real time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * How many events the analytics receiver holds once those that earlier tests' apps still had
     * on their way have arrived.
     */
    private static int settledEvents() throws Exception {
        // It starts at -1 so the loop runs at least once, and ends when two reads 500 ms apart
        // agree.
        int before = -1;
        while (before != StubServer.received("/").size()) {
            before = StubServer.received("/").size();
            Thread.sleep(500);
        }
        return before;
    }

    /**
     * The events after the first {@code after} whose property {@code key} is {@code value} and
     * whose names are among {@code names}, once that many have arrived; their names are checked
     * against {@code names} in order.
     */
    private static List<JSONObject> events(int after, String key, String value, String... names) throws Exception {
        List<String> kept = Arrays.asList(names);
        List<JSONObject> events = new ArrayList<>();
        List<String> found = new ArrayList<>();
        // Up to 100 passes 50 ms apart, each rebuilding both lists from the calls after the first
        // after.
        for (int i = 0; i < 100 && found.size() < names.length; i++) {
            Thread.sleep(50);
            events.clear();
            found.clear();
            List<StubServer.Call> calls = StubServer.received("/");
            for (StubServer.Call call : calls.subList(after, calls.size())) {
                JSONObject properties = call.body.optJSONObject("properties");
                if (properties != null && value.equals(properties.optString(key)) && kept.contains(call.body.optString("event"))) {
                    events.add(call.body);
                    found.add(call.body.optString("event"));
                }
            }
        }
        // found may hold more than names, so only its first names.length entries are compared; a
        // shorter found fails the check.
        assertEquals(kept, found.subList(0, Math.min(found.size(), names.length)));
        return events;
    }

    private static JSONObject data(List<String> answers) throws Exception {
        // The limit of 3 keeps the data JSON whole, and the assertion message names the answer
        // when its status is not 1.
        String[] parts = answers.get(0).split("\\|", 3);
        assertEquals(answers.get(0), "1", parts[1]);
        return new JSONObject(parts[2]);
    }

    /**
     * Makes the call, then runs the main thread (and waits for the stand-in server) until the
     * given number of callbacks has reached the game, and returns them decoded.
     */
    private List<String> play(Runnable call, int count) throws Exception {
        call.run();
        List<String> answers = new ArrayList<>();
        // Up to 200 rounds, each advancing the main looper by 100 ms and reading only the log
        // lines past seen.
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JsBridge");
            for (ShadowLog.LogItem item : logs.subList(seen, logs.size())) {
                Matcher matcher = CALLBACK.matcher(item.msg);
                // Every JsBridge line is taken to carry a callback, so group throws if find did
                // not match.
                matcher.find();
                answers.add(new String(Base64.decode(matcher.group(1), Base64.NO_WRAP), StandardCharsets.UTF_8));
            }
            // The read position is remembered so the next round and the next play start after
            // these lines.
            seen = logs.size();
            if (answers.size() < count) {
                // A short real sleep lets StubServer threads answer before the next round.
                Thread.sleep(20);
            }
        }
        return answers;
    }
}
